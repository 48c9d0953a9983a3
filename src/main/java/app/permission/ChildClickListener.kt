/*
 * Handles taps on the play and more-options buttons inside each search result row. It first writes
 * the tapped position into the shared IntRef. A play tap then asks the fragment's permission
 * helper for write-storage access, passing the callback held in clickHandler. A more-options tap
 * stores the row's audio on the fragment and looks up its favorite id on an IO coroutine. It then
 * builds a popup whose second entry shows add or cancel favorite, with the fragment as click
 * listener, and shows it on the main thread.
 */
package app.permission

import android.Manifest
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garraTo.Top100TikTok.R
import app.update.ui.PermissionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ChildClickListener(
    var fragment: SearchFragment,
    var position: Ref.IntRef,
    var clickHandler: Ref.ObjectRef<PermissionCallback?>
) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Stored before either branch because PermissionCallback is built in
        // SearchFragment.onCreateView with this same IntRef and reads the tapped row from it.
        this.position.element = position
        if (view != null && view.id == R.id.rtones_item_play) {
            fragment.permissionHandler?.requestPermission(
                fragment,
                PermissionHelper.requestCode,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                clickHandler.element
            )
        } else if (view != null && view.id == R.id.rtones_item_next) {
            // Kept on the fragment because onMenuItemClick later reads selectedItem and favoriteId
            // when the user picks a menu entry.
            fragment.selectedItem = fragment.items[this.position.element].audio
            GlobalScope.launch(Dispatchers.IO) {
                // A null selectedItem or a null or empty id from queryCollectId counts as not
                // collected, so the menu offers adding.
                fragment.favoriteId = fragment.selectedItem?.id?.let {
                    fragment.mainViewModel?.queryCollectId(it)
                }
                val popupMenu = PopupMenu(fragment.context!!, view)
                popupMenu.setOnMenuItemClickListener(fragment)
                popupMenu.menuInflater.inflate(R.menu.list_menu, popupMenu.menu)
                if (!fragment.favoriteId.isNullOrEmpty() && fragment.favoriteId!!.isNotEmpty()) {
                    // The entry at index 1 of list_menu is the favorite toggle, and its title and
                    // icon follow the current state.
                    popupMenu.menu.getItem(1).setTitle(R.string.home_tab_favorite_cancel)
                    popupMenu.menu.getItem(1).setIcon(R.drawable.home_dollection1)
                } else {
                    popupMenu.menu.getItem(1).setTitle(R.string.home_tab_favorite)
                    popupMenu.menu.getItem(1).setIcon(R.drawable.home_dollection)
                }
                // The popup is shown through MenuPopupHelper so that setForceShowIcon can make the
                // entry icons visible.
                val menuHelper = MenuPopupHelper(fragment.context!!, (popupMenu.menu as MenuBuilder), view)
                menuHelper.setForceShowIcon(true)
                // The popup is shown from Dispatchers.Main because Android windows are shown on
                // the UI thread.
                GlobalScope.launch(Dispatchers.Main) {
                    menuHelper.show()
                    cancel()
                }
                cancel()
            }
        }
    }

}
