/*
 * Starts playback for a tapped search result. It posts the row's item to the player's
 * playStartedSubject and replaces the collect list with the current search items, setting null
 * before the list. It then has MainActivity open the player page.
 */
package app.permission

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garraTo.Top100TikTok.main.MainActivity
import app.player.PlayerFragment

class ItemClickListener(var fragment: SearchFragment) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        fragment.playerViewModel?.playStartedSubject?.value =
            fragment.adapter?.getItem(position)
        fragment.mainViewModel?.setCollectList(null)
        fragment.mainViewModel?.setCollectList(fragment.items)
        val activity = fragment.activity as MainActivity
        // The 0 is passed to navigateTo unchanged, together with the player page name.
        activity.navigateTo(PlayerFragment.getPageName(), 0)
    }
}
