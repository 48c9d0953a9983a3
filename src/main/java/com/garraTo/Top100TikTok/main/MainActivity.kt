/*
 * Hosts the app's fragments, starts its launch work and decides what the back button closes.
 * onCreate sets up the database, opens the "Main" page through FragmentNavigator, sends an HTTP
 * request whose response goes to UpdateCallback with UpdatePrefs, takes the AudioPlayer held by
 * CollectViewModel and starts loading an interstitial ad behind the wait overlay. The shared
 * isAppActive flag ties that ad to the screen: onCreate sets it, onPause or a one-second timer
 * clears it, and a loaded ad is shown only while it is set. onBackPressed closes one layer per
 * press in a fixed order, and onDestroy releases the player unless the activity is only being
 * recreated.
 */
package com.garraTo.Top100TikTok.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.audio.AudioListFragment
import app.favorite.FavFragment
import app.main.ui.FragmentNavigator
import app.main.ui.MainFragment
import app.player.AudioPlayer
import app.player.PlayerFragment
import app.update.ui.CollectViewModel
import app.update.ui.UpdateCallback
import app.update.ui.UpdatePrefs
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.garraTo.Top100TikTok.R
import com.garraTo.Top100TikTok.common.MyDatabase
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import okhttp3.OkHttpClient
import okhttp3.Request
import net.idik.lib.cipher.so.CipherClient
import java.util.HashMap
import java.util.concurrent.TimeUnit
import unnamed.AppRateDialogListener

class MainActivity : AppCompatActivity() {

    /**
     * Maps view ids to views looked up once, so findCachedView skips repeated findViewById
     * searches; entries are never removed.
     */
    private val viewCache = HashMap<Int, View>()
    companion object {
        // Lives in the companion, so it is shared by every instance of this activity and outlives
        // any one of them.
        var isAppActive=true
        val dataKey="data"
        // assets folder that holds the audio clips
        const val AUDIO_FOLDER = "audio"


    }
    private lateinit var fragmentController: FragmentNavigator
    private var audioPlayer: AudioPlayer? = null
    private var mainViewModel: CollectViewModel? = null
    private lateinit var updatePrefs: UpdatePrefs


    /**
     * Forwards to FragmentNavigator, which owns the fragment transactions.
     */
    fun navigateTo(page: String, step: Int) {
        fragmentController.navigateTo(page, step)
    }

    // Hides the wait overlay.
    fun dismissDialog() {
        findCachedView(R.id.wait).visibility = View.GONE
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        isAppActive=true
        MyDatabase.init(this)
        fragmentController = FragmentNavigator(this)
        fragmentController.navigateTo("Main", 0)
        updatePrefs = UpdatePrefs(this)
        // An existing status LiveData is kept, so observers attached before a recreation stay
        // attached.
        UpdatePrefs.updateStatus = UpdatePrefs.updateStatus ?: MutableLiveData<Int>()
        val httpClient = OkHttpClient.Builder().apply {
            // Connecting and reading each give up after 15 seconds, and the failure goes to the
            // callback.
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
        }.build()
        val requestBuilder = Request.Builder()

         requestBuilder.url(CipherClient.r1())

        val call=httpClient.newCall(requestBuilder.build()
        )

        val callback= UpdateCallback(updatePrefs)

        // enqueue runs the call on OkHttp's own threads, so UpdateCallback does not run on the
        // main thread.
        call.enqueue(callback)

        // ViewModelProvider hands back the same CollectViewModel after a configuration change, so
        // the player and its playback survive rotation.
        mainViewModel = mainViewModel ?: androidx.lifecycle.ViewModelProvider(this).get(CollectViewModel::class.java)

        audioPlayer = mainViewModel?.audioPlayer

        loadInterstitialAd()



    }





    /**
     * Stops and releases the shared media player and clears the reference so nothing uses a
     * released player; a recreation for a configuration change keeps it playing.
     */
    override fun onDestroy() {

        super.onDestroy()
        // On a configuration change the player is left running for the recreated activity.
        if (isChangingConfigurations) return

        audioPlayer?.run {
            progressJob?.cancel()
            // With no media player there is nothing to release, and this returns from onDestroy.
            val mediaPlayer = mediaPlayer ?: return
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
            mediaPlayer.release()
            audioPlayer?.mediaPlayer = null
        }
    }


    fun showExitDialog() {
        AlertDialog.Builder(fragmentController.activity).apply {
            setTitle(R.string.nav_finish)
            setMessage(R.string.home_finish_tip)
            // The listener learns which button was pressed from its first argument: 0 for the
            // review button, 1 for the finish button.
            val appRateDialogListener = AppRateDialogListener(0, fragmentController)
            setPositiveButton(R.string.nav_review, appRateDialogListener)
            val finishDialogListener = AppRateDialogListener(1, fragmentController)
            setNegativeButton(R.string.nav_finish, finishDialogListener)
            create().show()
        }
    }

    override fun onBackPressed() {
        var fragment: Fragment? = null
        // While the activity's wait overlay shows, back is ignored.
        if (findCachedView(R.id.wait).visibility == View.VISIBLE) return

        // Back closes the topmost visible layer first: the player's wait overlay, then the player,
        // the privacy page, the search page, and finally the drawer or exit dialog on the main
        // fragment.
        fragmentController.playerFragment?.run {
            if (isVisible) {

                fragment=this
                if(fragment!=null) {
                    // The player's own wait overlay is hidden on the first press, and the player
                    // stays open.
                    val waitLayout=(fragment as PlayerFragment).getCachedView(R.id.p2_wait)as RelativeLayout
                    if (waitLayout.visibility == View.VISIBLE) {
                        (fragment as PlayerFragment).getCachedView(R.id.p2_wait)
                                .visibility = View.GONE
                        return
                    }
                    (fragment as PlayerFragment).permissionHelper = null
                    val hostActivity = (fragment as PlayerFragment).activity
                    if (hostActivity != null) {
                        val fragmentManager = hostActivity.supportFragmentManager
                        if (fragmentManager != null) {
                            val transaction = fragmentManager.beginTransaction()
                            transaction.remove(fragment as PlayerFragment)
                            transaction.commit()
                        }
                        // Each branch returns once it has handled the press, so only one layer
                        // closes per press.
                        return
                    }
                    return
                }
            }
        }



        fragmentController.privacyFragment?.run{

            // The privacy page closes before the search page or the main fragment is looked at.
            if(isVisible){

                fragment=this
                if(fragment!=null) {
                    val hostActivity = (fragment as Fragment).activity
                    if (hostActivity != null) {
                        val fragmentManager = hostActivity.supportFragmentManager
                        if (fragmentManager != null) {
                            val transaction = fragmentManager.beginTransaction()
                            transaction.remove(fragment as Fragment)
                            transaction.commit()
                        }
                        return
                    }
                    return
                }
            }
        }

        fragmentController.searchFragment?.run{
            // The search page closes next, before the main fragment's drawer is checked.
            if(isVisible){
                fragment=this
                if(fragment!=null) {
                    val hostActivity = (fragment as Fragment).activity
                    if (hostActivity != null) {
                        val fragmentManager = hostActivity.supportFragmentManager
                        if (fragmentManager != null) {
                            val transaction = fragmentManager.beginTransaction()
                            transaction.remove(fragment as Fragment)
                            transaction.commit()
                        }
                        return
                    }
                    return
                }
            }
        }

        fragmentController.mainFragment?.run {
            if (isVisible) {

                fragment=this
                if(fragment!=null) {
                    // An open drawer is closed first; the exit dialog comes only when the drawer
                    // is already shut.
                    if ((fragment as MainFragment).drawer.isDrawerOpen(Gravity.START)) {
                        (fragment as MainFragment).drawer.closeDrawer(Gravity.START)
                    } else {
                        // Takes the activity from whichever child is visible, fragments[0] then
                        // fragments[1], else from the main fragment, and shows the exit dialog on
                        // it.
                        val mainActivity = if ((fragment as MainFragment).fragments[0] != null && (fragment as MainFragment).fragments[0]!!.isVisible) {
                            ((fragment as MainFragment).fragments[0] as AudioListFragment).activity as MainActivity
                        } else if ((fragment as MainFragment).fragments[1] != null && (fragment as MainFragment).fragments[1]!!.isVisible) {
                            ((fragment as MainFragment).fragments[1] as FavFragment).activity as MainActivity
                        }else{
                            (fragment as MainFragment).activity as MainActivity
                        }
                        mainActivity.showExitDialog()
                    }
                }
            }
        }
    }

    /**
     * On a miss it calls findViewById once and stores the result for later calls.
     */
    fun findCachedView(id: Int): View {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            viewCache[id] = v
        }
        return v
    }



    override fun onPause() {
        super.onPause()
        // Clearing the flag keeps an ad that loads while the activity is paused from being shown.
        isAppActive=false
        }


    fun loadInterstitialAd(){
        val testDeviceId="YOUR_TEST_DEVICE_ID"

        AdSettings.addTestDevice(testDeviceId)
        // The ad unit id comes from CipherClient.
        val interstitialAd=InterstitialAd(this,CipherClient.ad1())

        val listener=object:InterstitialAdListener{


            override fun onInterstitialDisplayed(p0: Ad?) {}
            override fun onInterstitialDismissed(p0: Ad?) {}

            override fun onLoggingImpression(p0: Ad?) {}

            override fun onError(p0: Ad?, p1: AdError?) {
                // A failed load hides the overlay, so the user is not left waiting.
                val waitLayout=findCachedView(R.id.wait)
                waitLayout.visibility=View.GONE
            }

            override fun onAdLoaded(p0: Ad?) {
                // If the flag has already been cleared, the loaded ad is never shown.
                if(isAppActive){
                interstitialAd.show()
                val waitLayout=findCachedView(R.id.wait)
                waitLayout.visibility=View.GONE}

            }

            override fun onAdClicked(p0: Ad?) {
            }

        }
        interstitialAd.setAdListener(listener)
        interstitialAd.loadAd()
        // After 1000 ms the overlay is hidden and the flag cleared: an ad loaded at 800 ms is
        // shown, one loaded at 1200 ms is not.
        findCachedView(R.id.wait).postDelayed(Runnable {
            if(findCachedView(R.id.wait)!=null){
                val waitLayout=findCachedView(R.id.wait)
                waitLayout.visibility=View.GONE
            isAppActive=false}
        },1000)
    }
    /**
     * appId is only read when myAppPage is true.
     */
    fun openStorePage(myAppPage:Boolean,appId:String) {

        val activity=fragmentController.activity
        if(activity!=null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // With myAppPage, opens the page of appId when it is non-empty, otherwise of
                // this package; without it, opens the developer page.
                val storeUrl=if (myAppPage) {
                    "https://play.google.com/store/apps/details?id=${
                    if (appId.isNotEmpty()) {
                        appId
                    } else {
                        activity.packageName
                    }
                    }"
                } else {
                    "https://play.google.com/store/apps/developer?id=${CipherClient.adp()}"

                }
                intent.data = Uri.parse(storeUrl)
                // The store page opens only if some app can handle the link, and any exception is
                // swallowed.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }catch(e:Exception){}

        }
    }
}
