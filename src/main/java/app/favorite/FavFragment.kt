/*
 * Shows the stored favorites as a list and lets the user play, share, remove or open each one.
 * onCreate takes the shared CollectViewModel from MainActivity, along with its permission helper
 * and audio player. It also observes FavoriteViewModel's favorites, which refill favAudios and the
 * adapter. Player start and pause events redraw the matching row through FavItemObserver. Removal
 * drops the row at once while the delete runs on an IO coroutine, and updatingFav makes the
 * favorites observer skip the reload that the delete triggers.
 */
package app.favorite

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.model.AudioBean
import app.model.AudioItem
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

class FavFragment : Fragment(), PopupMenu.OnMenuItemClickListener {

    private val favAudios: MutableList<AudioItem> = mutableListOf()
    private var mainViewModel: CollectViewModel? = null
    private var favViewModel: FavoriteViewModel? = null
    private var playerViewModel: AudioPlayer? = null
    private var adapter: AudioListAdapter? = null
    private var permissionHelper: PermissionHelper? = null
    /**
     * Index into favAudios of the last tapped child view, read later by the permission callback
     * and by removal, so it must still point at the same row when they run.
     */
    private var clickedPosition = 0
    /**
     * Set only when the overflow popup opens; the remove action reads it, so removing before any
     * popup has opened would throw.
     */
    private lateinit var favBean: AudioBean
    private lateinit var myActivity: MainActivity
    private lateinit var favList: RecyclerView
    // Set while a favorite is being removed, so the next database update does not reload the list.
    private var updatingFav = false

    companion object {
        fun newInstance(): FavFragment {
            return FavFragment()
        }
    }

    /**
     * Until onCreateView runs again, FavItemObserver row refreshes do nothing because they go
     * through this nullable field.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("Fav")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("Fav")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.commen_list, container, false)
        favList = view.findViewById(R.id.commenlist)
        // The adapter can already exist here because the favorites observer, registered in
        // onCreate, builds one if data arrives before the view.
        if (adapter == null) {
            setupAdapter()
        }
        favList.adapter = adapter
        // The empty layout is attached to the RecyclerView's parent, so it appears whenever
        // favAudios has no rows.
        adapter?.setEmptyView(R.layout.empty_warr, favList.parent as ViewGroup)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Everything below assumes the host is MainActivity; the cast throws with any other host.
        if (activity != null) {
            myActivity = activity as MainActivity
            // Scoped to the activity, so other fragments of MainActivity get the same instance;
            // the Elvis keeps one that is already set.
            mainViewModel = mainViewModel ?: ViewModelProvider(myActivity).get(
                CollectViewModel::
                class.java
            )
            permissionHelper = mainViewModel?.permissionHelper
            favViewModel = favViewModel ?: ViewModelProvider(this).get(
                FavoriteViewModel::
                class.java
            )
            playerViewModel = mainViewModel?.audioPlayer
            favViewModel?.loadFavorites(this)
                ?.observe(
                    this,
                    Observer<List<AudioItem>?> { result ->
                        if (result != null) {
                            if (adapter == null) {
                                setupAdapter()
                            }
                            // An empty result always clears the list, whether or not a removal is
                            // running; in either case the observer stops here, and the flag is
                            // reset only if it was set, e.g. after removing the last favorite.
                            if (result.isEmpty()) {
                                favAudios.clear()
                                adapter?.notifyDataSetChanged()
                                if (!isUpdatingFav()) {
                                    return@Observer
                                }
                                updatingFav = false
                                return@Observer
                            }
                            // A normal load replaces the list. During a removal the row has
                            // already gone locally, so the list is left alone. Example: three
                            // favorites, index 1 is removed, and the list shows two at once; the
                            // database then emits two items, the flag is true, nothing reloads,
                            // and the flag goes back to false.
                            if (!isUpdatingFav()) {
                                favAudios.clear()
                                favAudios.addAll(result)
                                adapter?.setNewData(favAudios)
                                return@Observer
                            }
                            updatingFav = false
                        }
                    })
            // Both subjects use the same redraw; the type number only selects the branch in
            // FavItemObserver.
            playerViewModel?.playStartedSubject?.observe(
                this,
                FavItemObserver(
                    0,
                    this
                )
            )
            playerViewModel?.pausedSubject?.observe(
                this,
                FavItemObserver(
                    1,
                    this
                )
            )
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.share -> mainViewModel?.ringtoneSaver?.shareFile(null)
            R.id.favorition -> {
                // The flag is set inside the coroutine before deleteCollect, so it is true by the
                // time the database emits the shortened list; cancel() ends the coroutine after
                // the delete.
                GlobalScope.launch(Dispatchers.IO) {
                    updatingFav = true
                    mainViewModel?.deleteCollect(favBean.id)
                    cancel()
                }
                // The row is removed on the main thread without waiting for the delete to finish.
                favAudios.removeAt(clickedPosition)
                adapter?.notifyItemRemoved(clickedPosition)
            }
        }
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwarded so PermissionHelper can call the listener that was passed to
        // requestPermission.
        permissionHelper?.onRequestPermissionsResult(
            requestCode, permissions,
            grantResults, this
        )
    }

    private fun setupAdapter() {
        // Once the permission result comes back, the whole favAudios becomes the playlist and the
        // item at clickedPosition starts playing.
        val listener = object : PermissionHelper.PermissionListener {
            override fun onPermissionResult(permissions: Array<String>, id: Int) {
                playerViewModel?.setPlaylist(favAudios)
                playerViewModel?.play(favAudios[clickedPosition])
            }
        }
        adapter = AudioListAdapter()
        adapter?.setOnItemChildClickListener { _, view, position ->
            clickedPosition = position
            if (view != null && view.id == R.id.rtones_item_play) {
                permissionHelper?.requestPermission(
                    this,
                    0,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    listener
                )
            } else if (view != null && view.id == R.id.rtones_item_next) {
                // The !! throws if this favorite has no audio bean.
                val audio = favAudios[position].audio!!
                favBean = audio
                val popupMenu = PopupMenu(requireContext(), view)
                popupMenu.setOnMenuItemClickListener(this)
                popupMenu.menuInflater.inflate(R.menu.list_menu, popupMenu.menu)
                // Menu index 1 gets the cancel-favorite icon and title in place of the inflated
                // ones.
                popupMenu.menu.getItem(1).setIcon(R.drawable.home_dollection1)
                popupMenu.menu.getItem(1).setTitle(R.string.home_tab_favorite_cancel)
                // MenuPopupHelper is used in place of popupMenu.show() so the menu can be forced
                // to show icons.
                val menuHelper =
                    MenuPopupHelper(requireContext(), popupMenu.menu as MenuBuilder, view)
                menuHelper.setForceShowIcon(true)
                menuHelper.show()
            }
        }
        adapter?.setOnItemClickListener { _, _, position ->
            val startedSubject = playerViewModel?.playStartedSubject
            if (startedSubject != null) {
                // The tapped item is posted to the player's start subject, which also reaches
                // FavItemObserver and redraws that row.
                startedSubject.postValue(adapter?.getItem(position))
            }
            mainViewModel?.setCollectList(null)
            mainViewModel?.setCollectList(favAudios)
            (activity as MainActivity).navigateTo("Two", 0)
        }
    }

    fun isUpdatingFav(): Boolean {
        return updatingFav
    }

    /**
     * Every result is handed to requestWriteSettings with its request code; super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        permissionHelper?.requestWriteSettings(this, requestCode)
    }

    /**
     * Redraws a single row when the player starts (type 0) or pauses (type 1); any other type
     * throws on the first change.
     */
    class FavItemObserver(private val type: Int, private val fragment: FavFragment) :
        Observer<AudioItem?> {

        override fun onChanged(t: AudioItem?) {
            when (type) {
                0 -> notifyChanged(t)
                1 -> notifyChanged(t)
                else -> throw IllegalStateException()
            }
        }

        private fun notifyChanged(item: AudioItem?) {
            fragment.adapter?.let {
                if (it.data != null) {
                    // The row is found by equality in the adapter's data, and the item is passed
                    // as the change payload.
                    val i = it.data?.indexOf(item)!!
                    it.notifyItemChanged(i, item)
                }
            }
        }
    }
}
