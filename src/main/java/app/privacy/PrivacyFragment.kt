/*
 * Shows the privacy policy page in a WebView under a toolbar that becomes the activity's action
 * bar, with a progress bar shown while each page loads. Links stay inside the same WebView, and
 * the page's analytics name is reported on resume and pause. When the view is torn down, the
 * WebView is blanked, detached and destroyed.
 */
package app.privacy

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.garraTo.Top100TikTok.R
import com.umeng.analytics.MobclickAgent
import net.idik.lib.cipher.so.CipherClient

class PrivacyFragment : Fragment() {
    private var webView: WebView? = null
    private lateinit var progressBar: ProgressBar

    /**
     * The WebView is torn down with the fragment's view, so webView is null afterwards until
     * onCreateView runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        webView?.let {
            // The page is replaced with empty HTML and its history is cleared, and then the
            // WebView is removed from its parent before destroy(), as WebView requires.
            it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            it.clearHistory()
            (it.parent as ViewGroup).removeView(webView)
            it.destroy()
            webView = null
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(getPageName())
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(getPageName())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_privacypolice, container, false)
        progressBar = rootView.findViewById(R.id.pri_pbar)
        // The toolbar shows an up arrow and no title, and its navigation click goes back as the
        // system back button does.
        val toolbar: Toolbar = rootView.findViewById(R.id.security_toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        setHasOptionsMenu(true)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        webView = rootView.findViewById(R.id.security_webView)
        val webSettings = webView!!.settings
        // A wide viewport with overview mode fits the page to the screen width, and pinch zoom
        // works while the on-screen zoom buttons stay hidden.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // Cached content is used when present, even if stale, and the network only when nothing is
        // cached.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }

            // Every link loads in this WebView, and returning true keeps the system from handing
            // it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }
        }
        webView?.loadUrl(CipherClient.pr())
        return rootView
    }

    companion object {
        @JvmStatic
        fun newInstance() = PrivacyFragment()
        fun getTitle() = getPageName()
        /**
         * The same fixed string serves as both the analytics page name and the title.
         */
        fun getPageName() = "Three"
    }
}
