/*
 * Runs the search screen. Text typed into s_input goes to SearchViewModel, and each result list
 * replaces both items and the adapter data. It shares the activity-scoped CollectViewModel, taking
 * the permission helper and audio player from it, and redraws a row whenever the player starts or
 * pauses an item. The row listeners write selectedItem and favoriteId into this fragment, and
 * onMenuItemClick reads them to add or remove a favorite. Permission and activity results are
 * passed on to the permission helper.
 */
package app.permission

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.model.AudioBean
import app.model.AudioItem
import app.model.CollectBean
import app.player.AudioPlayer
import app.update.ui.CollectViewModel
import app.update.ui.PermissionHelper
import com.garraTo.Top100TikTok.R
import com.garraTo.Top100TikTok.audiolist.AudioListAdapter
import com.garraTo.Top100TikTok.main.MainActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class SearchFragment : Fragment(), PopupMenu.OnMenuItemClickListener {

    var searchViewModel: SearchViewModel? = null
    var mainViewModel: CollectViewModel? = null
    @JvmField
    var playerViewModel: AudioPlayer? = null
    var permissionHandler: PermissionHelper? = null
    var adapter: AudioListAdapter? = null
    /**
     * Audio of the row whose menu was opened last; ChildClickListener sets it and onMenuItemClick
     * reads it.
     */
    var selectedItem: AudioBean? = null
    lateinit var toolbar: Toolbar
    @JvmField
    var items: List<AudioItem> = ArrayList()
    /**
     * Favorite id found for selectedItem, null or empty when not collected; it chooses both the
     * menu title and whether a click deletes or inserts.
     */
    var favoriteId: String? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // With the adapter null, the next onCreateView builds a new adapter with new listeners and
        // a new position ref.
        adapter = null
    }

    override fun onPause() {
        super.onPause()
        // getName supplies "S" as the page name for MobclickAgent.
        MobclickAgent.onPageEnd(getName())
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(getName())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The watcher is added here, after onCreateView has built the view that holds s_input.
        val sInput =
            view?.findViewById<AppCompatEditText>(R.id.s_input) as AppCompatEditText
        sInput.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(input: CharSequence?, start: Int, before: Int, count: Int) {
                input?.let {
                    // Empty text runs no search, so clearing the field leaves the last results
                    // shown.
                    if (input.isNotEmpty()) {
                        // Each change observes the LiveData returned by search with this fragment
                        // as owner, and every emitted list becomes both items and the adapter data
                        // so their positions line up.
                        searchViewModel?.search(input.toString())
                            ?.observe(this@SearchFragment, Observer {
                                items = it
                                adapter?.setNewData(it)
                                adapter?.notifyDataSetChanged()
                            })
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity?)?.let {
            // The elvis keeps existing instances. CollectViewModel is scoped to the activity so
            // its player and helpers are shared across its screens, while SearchViewModel belongs
            // to this fragment.
            mainViewModel = mainViewModel ?: ViewModelProvider(it).get(CollectViewModel::class.java)
            searchViewModel = searchViewModel ?: ViewModelProvider(this).get(SearchViewModel::class.java)
            permissionHandler = mainViewModel?.getPermissionHelper()
            playerViewModel =
                mainViewModel?.getAudioPlayer()
            // Both subjects use the same observer, so starting or pausing a track redraws its row.
            playerViewModel?.playStartedSubject?.observe(this, ItemChangeObserver(this))
            playerViewModel?.pausedSubject?.observe(this, ItemChangeObserver(this))
        }
    }

    /**
     * Finds the changed item in the adapter data with indexOf and notifies that position, passing
     * the item as payload; indexOf gives -1 when the item is not among the current results.
     */
    class ItemChangeObserver(private val owner: SearchFragment) : Observer<AudioItem?> {
        override fun onChanged(item: AudioItem?) {
            val adapter = owner.adapter
            // An empty list has no row to redraw, so nothing is notified.
            if (adapter!!.itemCount > 0)
                adapter.notifyItemChanged(
                    adapter.data.indexOf(item),
                    item
                )
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.share -> {
                // Asks the shared saver to share a file, passing null as the argument.
                mainViewModel?.getRingtoneSaver()?.shareFile(null)
            }
            R.id.favorition -> {
                selectedItem?.let {
                    // A non-empty favoriteId means the audio is already collected, so the click
                    // deletes it. Otherwise a CollectBean built from selectedItem is inserted. The
                    // database work runs on IO while the toast appears at once.
                    val msg: Int = if (!favoriteId.isNullOrEmpty() && favoriteId!!.isNotEmpty()) {
                        GlobalScope.launch(Dispatchers.IO) {
                            mainViewModel?.deleteCollect(it.id)
                            cancel()
                        }
                        R.string.collect_cancel_tip
                    } else {
                        GlobalScope.launch(Dispatchers.IO) {
                            mainViewModel?.insertCollect(
                                CollectBean(
                                    it.id, it.title, 0, it.duration, it.size, it.path
                                )
                            )
                            cancel()
                        }
                        R.string.collect_success_tip
                    }
                    Toast.makeText(context, getString(msg), Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Returning false reports the click as not consumed, for both menu entries.
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_s, container, false)
        toolbar = v.findViewById(R.id.s_toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        toolbar.setNavigationIcon(R.drawable.player_return)
        toolbar.setNavigationOnClickListener {
            (activity as MainActivity).onBackPressed()
        }
        // The IntRef starts at -1 until a row is tapped, and ChildClickListener and
        // PermissionCallback share it. clickHandler holds the callback passed to
        // requestPermission.
        if (adapter == null) {
            val position = Ref.IntRef().apply { element = -1 }
            val clickHandler = Ref.ObjectRef<PermissionCallback?>().apply {
                element = PermissionCallback(this@SearchFragment, position)
            }
            adapter = AudioListAdapter().apply {
                setOnItemChildClickListener(ChildClickListener(this@SearchFragment, position, clickHandler))
                setOnItemClickListener(ItemClickListener(this@SearchFragment))
            }
        }
        v.findViewById<RecyclerView>(R.id.s_recyclerView).adapter = adapter
        return v
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The fragment is passed along so the helper can act on it after the user answers.
        permissionHandler?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result, whatever its code, goes to requestWriteSettings with the request code
        // only; resultCode and data are ignored.
        permissionHandler?.requestWriteSettings(this, requestCode)
    }

    companion object {
        /**
         * One string, "S", serves as the analytics name, the page name and the page tag.
         */
        fun getName() = "S"

        fun getPageName() = getName()

        fun getPageTag() = getName()

        fun newInstance() = SearchFragment()
    }
}
