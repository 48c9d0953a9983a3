/*
 * Shows a list of audio items that loads in pages, plays items through a shared player and gives
 * each row a favorite/share popup. It also shows an interstitial ad on some item clicks.
 * onActivityCreated sets up the ad, takes a CollectViewModel shared with the activity and a
 * BeanViewModel scoped to this fragment, then observes the bean list. Each nonempty list replaces
 * songs and puts the first 18 in the adapter, and onLoadMoreRequested adds up to 16 more at a
 * time. The popup's clicks reach onMenuItemClick, which reads the favoriteId and selectedSong that
 * were set while that popup was built.
 */
package app.audio

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.garraTo.Top100TikTok.R
import com.garraTo.Top100TikTok.audiolist.AudioListAdapter
import com.garraTo.Top100TikTok.main.MainActivity
import com.umeng.analytics.MobclickAgent

import app.model.AudioBean
import app.model.AudioItem
import app.main.ui.MainFragment
import app.player.AudioPlayer
import app.player.PlayerFragment
import app.update.ui.CollectViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

import net.idik.lib.cipher.so.CipherClient

class AudioListFragment : Fragment(),BaseQuickAdapter.RequestLoadMoreListener,
    PopupMenu.OnMenuItemClickListener{
    /**
     * Holds the full list from the last nonempty bean update, while the adapter holds only a
     * prefix of it; rows are indexed into this list by adapter position.
     */
    private var songs: MutableList<AudioItem>? = null
    var mainViewModel: CollectViewModel? = null
    private var loadViewModel: BeanViewModel? = null
    private var playerViewModel: AudioPlayer? = null
    private var adapter: AudioListAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Set when a row's popup is prepared and read later by onMenuItemClick, so the popup must be
     * built before its menu is clicked.
     */
    var selectedSong: AudioBean? = null
    private var loadedCount: Int = 0
    /**
     * A nonempty value means the selected song is already collected, which switches the menu to
     * "cancel" and the click to removal.
     */
    private var favoriteId: String? = null
    /**
     * True after onActivityCreated starts a load, false once an ad is displayed or dismissed; an
     * item click starts a new load only while this is false and no ad is loaded.
     */
    @JvmField var adRequested = true
    private lateinit var interstitialAd:InterstitialAd
    private var mLegacyStorageNoticeShown: Boolean = false

    companion object {
        fun newInstance(): AudioListFragment{
            val fragment = AudioListFragment()
            return fragment
        }

        /**
         * Lives in the companion, so every instance shares it; item clicks flip it and most ad
         * callbacks set it back to true.
         */
        var showAd:Boolean = true

        /**
         * The field is lateinit, so calling this before onActivityCreated has assigned the ad
         * throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun getInterstitialAd(host: AudioListFragment): InterstitialAd? = host.interstitialAd
    }

    override fun onDestroy() {
        super.onDestroy()
        songs = null
    }

    override fun onDestroyView() {
        // Dropping the adapter here means the next onCreateView builds a fresh one from songs.
        super.onDestroyView()
        adapter = null
    }

    override fun onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the "First" page is timed only while visible.
        MobclickAgent.onPageEnd("First")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("First")
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.commen_list, container, false)
        recyclerView = rootView.findViewById<RecyclerView>(R.id.commenlist)
        if (adapter == null) {
            initListAdapter()
        }
        // Inflated against the list's parent for its layout params; its loading text stays until
        // the first nonempty bean list fills the adapter.
        val emptyV = inflater.inflate(R.layout.empty_warr1, recyclerView?.parent as ViewGroup, false)
        recyclerView?.adapter = adapter
        adapter?.setOnLoadMoreListener(this, recyclerView)
        adapter?.setEmptyView(emptyV)
        emptyV.findViewById<AppCompatTextView>(R.id.empty_tv)?.text="loading...."
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val hostActivity = activity
        if(hostActivity!=null) {
            if(activity!=null) {
                // Loaded once here; after each dismissal the listener reloads it so the next click
                // can find it ready.
                interstitialAd = InterstitialAd(context, CipherClient.ad2())
                interstitialAd.setAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) {
                        adRequested=false
                    }

                    override fun onInterstitialDismissed(ad: Ad) {
                        adRequested=false
                        interstitialAd.loadAd()
                        showAd = true
                    }

                    override fun onError(ad: Ad?, adError: AdError?) {
                        showAd = true
                    }

                    // If showAd is false when the ad finishes loading (a click found no ad loaded
                    // and flipped it), the activity's dialog is closed on the UI thread and the ad
                    // is shown at once. Either way showAd is reset to true.
                    override fun onAdLoaded(ad: Ad?) {
                        if(!showAd&&activity!=null){
                            activity?.runOnUiThread(Runnable {
                                (activity as MainActivity).dismissDialog()
                            })
                            interstitialAd.show()
                        }
                        showAd = true
                    }

                    override fun onAdClicked(ad: Ad?) {
                        showAd = true
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                    }
                })
                interstitialAd.loadAd()
                adRequested = true
            }
            // The elvis keeps an existing instance; the collect model is shared with the host
            // activity, while the bean model belongs to this fragment.
            mainViewModel = mainViewModel ?: activity.run {
                ViewModelProvider(hostActivity).get(CollectViewModel::class.java)
            }
            loadViewModel = loadViewModel ?: activity.run {
                ViewModelProvider(this@AudioListFragment).get(BeanViewModel::class.java)
            }
            playerViewModel = mainViewModel?.audioPlayer
            // Starts the load; an empty result is ignored by the observer below, so the loading
            // view stays.
            loadViewModel?.refresh()
            loadViewModel?.getLiveBeans()?.observe(viewLifecycleOwner, Observer { beans ->
                if(beans.size>0){
                    songs = songs?:ArrayList()
                    songs?.clear()
                    songs?.addAll(beans)
                    mainViewModel?.setCollectList(songs)
                    if (adapter == null) {
                        initListAdapter()
                    } else {
                        adapter?.getData()?.clear()
                        // Only the first 18 songs go in; onLoadMoreRequested adds the rest from
                        // songs.
                        songs?.take(18)?.let {
                            adapter?.addData(it)
                            showLegacyNotice()
                        }
                    }
                }
            })
            // Both player subjects are observed with the view's lifecycle, so they go with the view
            // and are observed again when it is created again.
            playerViewModel?.playStartedSubject?.observe(viewLifecycleOwner, ItemChangeObserver<AudioItem>(0,this))
            playerViewModel?.pausedSubject?.observe(viewLifecycleOwner, ItemChangeObserver<AudioItem>(1,this))
        }
    }

    /**
     * Both indexes redraw the adapter row whose data equals the song, passing the song as payload;
     * ctx has to be an AudioListFragment for the cast to work.
     */
    class ItemChangeObserver<T>(private val index:Int,val ctx:Any): Observer<AudioItem?> {
        override fun onChanged(song: AudioItem?) {
            when (index) {
                0,1 -> {
                    val adapter = (ctx as AudioListFragment).adapter
                    if (adapter!=null && adapter.itemCount > 0) {
                        adapter.notifyItemChanged(adapter.data.indexOf(song), song)
                    }
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * The toast appears at once while the add or remove runs on the Default dispatcher, and every
     * path returns false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val id = item?.itemId
        when (id) {
            R.id.favorition -> {
                if (favoriteId != null && favoriteId!!.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.Default) {
                        RemoveFavRoutine(this@AudioListFragment).invoke()
                    }
                    Toast.makeText(context, getString(R.string.collect_cancel_tip),Toast.LENGTH_SHORT).show()
                } else {
                    val song = selectedSong
                    if (song != null) {
                        GlobalScope.launch(Dispatchers.Default) {
                            AddFavRoutine(song, this@AudioListFragment).invoke()
                        }
                        Toast.makeText(context, getString(R.string.collect_success_tip),Toast.LENGTH_SHORT).show()
                    } else {
                        return false
                    }
                }
            }
            R.id.share -> {
                mainViewModel?.ringtoneSaver?.shareFile(null)

            }
        }
        return false
    }

    private fun initListAdapter(){
        // Holds the last play-clicked row, -1 until the first one; the IntRef lets the click
        // lambda write it.
        val position = Ref.IntRef()
        position.element = -1
        adapter = AudioListAdapter()
        adapter?.setEnableLoadMore(true)
        // With two or fewer songs nothing is seeded and the rows wait for the bean observer.
        if (songs != null && songs!!.size > 2) {
            adapter?.addData(songs!!.take(18))
        }
        adapter?.setOnItemChildClickListener { adapter, view, clickedPosition ->

                val itemView = view
                when(itemView?.id){
                    R.id.rtones_item_play ->{
                        position.element = clickedPosition
                            // The whole songs list becomes the playlist, so playback can go past
                            // the rows loaded so far.
                            playerViewModel?.setPlaylist(songs)
                            songs?.get(position.element)?.let { song->
                                playerViewModel?.play(song)
                            }
                    }
                    R.id.rtones_item_next -> {
                        selectedSong = songs?.get(clickedPosition)?.audio
                        GlobalScope.launch (Dispatchers.Default) {
                            // The collect id lookup runs off the main thread, and its result picks
                            // the title and icon of the favorite entry.
                            favoriteId = selectedSong?.id?.let {
                                mainViewModel?.queryCollectId(
                                        it
                                )
                            }
                            val popupMenu = PopupMenu(context!!, itemView)
                            popupMenu.setOnMenuItemClickListener(this@AudioListFragment)
                            popupMenu.menuInflater.inflate(R.menu.list_menu, popupMenu.menu)
                            if (favoriteId != null && favoriteId!!.isNotEmpty()) {
                                // Entry 1 of list_menu is the favorite toggle.
                                popupMenu.menu.getItem(1).setTitle(R.string.home_tab_favorite_cancel)
                                popupMenu.menu.getItem(1).setIcon(R.drawable.home_dollection1)
                            } else {
                                popupMenu.menu.getItem(1).setTitle(R.string.home_tab_favorite)
                                popupMenu.menu.getItem(1).setIcon(R.drawable.home_dollection)
                            }
                            val mPopup = Ref.ObjectRef<MenuPopupHelper>()
                            // A MenuPopupHelper is used instead of popupMenu.show() so that
                            // setForceShowIcon makes the icons appear.
                            mPopup.element = MenuPopupHelper(context!!, popupMenu.menu as MenuBuilder, itemView)
                            mPopup.element.setForceShowIcon(true)
                            // the popup is shown on the main thread
                            GlobalScope.launch(Dispatchers.Main) {
                                mPopup.element.show()
                            }
                            // This ends only the background coroutine; the Main launch is its own
                            // GlobalScope job, so the popup still shows.
                            cancel()
                        }



                    }
                }


        }
        // With an ad loaded and showAd true, the ad shows, nothing navigates and showAd turns
        // false until dismissal resets it. With no ad loaded and showAd true, the player opens and
        // showAd turns false, so onAdLoaded shows the ad when it arrives. With showAd false, the
        // player opens and showAd turns true.
        adapter?.setOnItemClickListener { adapter, view, position ->
            playerViewModel?.playStartedSubject?.value = songs?.get(position)
            // The collect list is reset when it is another list object or its size differs.
            if(mainViewModel?.getCollectList()!=songs||mainViewModel?.getCollectList()?.size!=songs?.size)
               mainViewModel?.setCollectList(songs)
            if(interstitialAd.isAdLoaded&&showAd) {
                interstitialAd.show()
            }else {
                if(!interstitialAd.isAdLoaded&&!adRequested) {
                    interstitialAd.loadAd()
                }
                if(activity!=null){
                    (activity as MainActivity).navigateTo("Two", PlayerFragment.sourceMine)
                }
            }
            showAd = !showAd
        }


    }
    /**
     * Below Android N (API 24), this navigates to the home screen only once per instance; the flag
     * stops later bean updates from doing it again.
     */
    private fun showLegacyNotice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (!mLegacyStorageNoticeShown) {
                (activity as MainActivity).navigateTo("Main", MainFragment.sourceHome)
                mLegacyStorageNoticeShown = true
            }
        }
    }
    /**
     * Takes itemCount minus one as the number of songs already shown. Example with 40 songs: at 18
     * shown it adds songs 18 to 34, then 34 to 40 (50 is capped at 40), and at 40 shown it ends
     * and turns loading off.
     */
    override fun onLoadMoreRequested() {
        if(adapter!=null) {
            songs?.let {
                if (adapter!!.itemCount - 1 >= it.size) {
                    adapter!!.loadMoreEnd()
                    adapter!!.setEnableLoadMore(false)
                } else {
                    loadedCount = (adapter!!.itemCount - 1) + 16
                    if (loadedCount >= it.size) {
                        loadedCount = it.size
                    }
                    adapter?.addData(
                            it.subList(
                                    (adapter!!.itemCount - 1),
                                    loadedCount
                            )
                    )
                    adapter!!.loadMoreComplete()
                }
            }
        }
    }

}
