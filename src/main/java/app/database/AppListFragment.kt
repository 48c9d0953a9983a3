/*
 * Shows a list of apps in a RecyclerView, fed by an AppsRepository that the fragment creates and
 * starts loading in onCreate, before any view exists. Non-empty lists from the repository's
 * LiveData go to the adapter, while null or empty ones put an error text in the empty view. The
 * adapter may be built by the data callback or by onCreateView, so both check for null first, and
 * initAdapter fills it from the last stored list. Tapping the empty view retries the load, and
 * tapping a row opens a store page through the hosting MainActivity.
 */
package app.database

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.model.AppItem
import app.update.ui.UpdatePrefs
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garraTo.Top100TikTok.R
import com.garraTo.Top100TikTok.main.MainActivity
import com.garraTo.Top100TikTok.recommend.AppListAdapter
import com.umeng.analytics.MobclickAgent

class AppListFragment : Fragment() {
    private var adapter: AppListAdapter? = null
    private var apps: MutableList<AppItem>? = null
    private var repository: AppsRepository? = null

    /**
     * apps is the list object the LiveData delivered, so clear() empties it for every holder
     * before the adapter and repository are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        apps?.clear()
        apps = null
        adapter = null
        repository = null
    }

    /**
     * Only the adapter goes with the view; apps is kept so the next onCreateView rebuilds the
     * adapter with the same rows.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("AppFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("AppFragment")
    }

    private lateinit var listView: RecyclerView

    private var emptyView: View? = null

    private var emptyText: AppCompatTextView? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.commen_list, container, false)
        listView = rootView.findViewById(R.id.commenlist)
        // The list's parent is passed only to supply layout params; attachToRoot is false because
        // the adapter takes this view as its empty view.
        emptyView = inflater.inflate(
            R.layout.empty_warr1,
            listView.parent as ViewGroup,
            false
        )
        emptyText = emptyView?.findViewById(R.id.empty_tv)
        if (adapter == null) {
            initAdapter()
        }
        listView.adapter = adapter
        adapter?.emptyView = emptyView
        // loadApps returns at once if a load is already running, so repeated taps start at most
        // one load.
        emptyView?.setOnClickListener {
            repository?.loadApps()
            view?.findViewById<AppCompatTextView>(R.id.empty_tv)?.text = "loading...."
        }
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers use the fragment itself as lifecycle owner, so they outlive view
        // recreation; a list that arrives before any view exists only builds the adapter.
        if (activity != null) {
            repository = AppsRepository()
            repository?.loadApps()
            repository?.appsLiveData?.observe(this, object : Observer<MutableList<AppItem>?> {
                override fun onChanged(list: MutableList<AppItem>?) {
                    if (list != null && list.size > 0) {
                        apps = list
                        if (adapter == null) {
                            initAdapter()
                        }
                        adapter?.setNewData(apps)
                    } else {
                        // emptyText is still null if no view has been created yet, and the message
                        // is then dropped.
                        emptyText?.text = getString(R.string.datafail)
                    }


                }
            })
            UpdatePrefs.companion.getUpdateStatus()
                ?.observe(this, object : Observer<Int?> {
                    override fun onChanged(value: Int?) {
                        // Only the value 1 triggers a network refresh; any value is then reset to
                        // null so it is not handled twice.
                        // A null is left alone: resetting it again would loop.
                        if (value != null && value == 1) {
                            getRepository()?.fetchNetData()
                        }
                        if (value != null) UpdatePrefs.companion.getUpdateStatus()?.value = null
                    }
                })
        }
    }

    fun getRepository(): AppsRepository? = repository

    /**
     * Reuses a list that was already delivered, so a rebuilt view shows rows at once.
     */
    private fun initAdapter() {
        adapter = AppListAdapter(this)
        if (apps != null && apps!!.size > 0) {
            adapter?.setNewData(apps)
        }
        adapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val mainActivity = activity as MainActivity
                val packages = (adapter?.getItem(position) as AppItem?)?.packages
                mainActivity.openStorePage(true, packages!!)
            }
    }

    companion object {
        @JvmStatic
        fun newInstance() = AppListFragment()
    }
}
