package com.garraTo.Top100TikTok

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.ListView
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioListFragment
import app.favorite.FavFragment
import app.model.AudioItem
import app.update.ui.CollectViewModel
import com.garraTo.Top100TikTok.common.MyDatabase
import com.garraTo.Top100TikTok.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import kotlin.concurrent.thread

/** The row menu adds and removes favorites and shares; the favorites tab follows the table. */
class FavoritesTest : AppTestBase() {
    private val db get() = MyDatabase.getInstance()!!

    /**
     * With rows only added, rowid order is the order the favorites were stored in.
     */
    private fun collectIds() = db.openHelper.writableDatabase.query("SELECT id FROM collect ORDER BY rowid")
        .use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    private fun popup(): PopupWindow? = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    /** Stores the clips of these rows as favorites, through Room so that its live queries hear of it. */
    private fun store(vararg rows: Int) = thread {
        // SELECT * copies rows across because both tables have the same columns; going through
        // Room lets its tracker notify the live queries.
        db.runInTransaction { db.openHelper.writableDatabase.execSQL("INSERT INTO collect SELECT * FROM audio WHERE rowid IN (${rows.joinToString()})") }
    }.join()

    /** Opens the menu of row [position] and waits for its popup. */
    private fun openMenu(list: RecyclerView, position: Int): PopupWindow {
        val before = popup()
        row(list, position).findViewById<View>(R.id.rtones_item_next).performClick()
        // The popup must be a new one, since an earlier menu's popup may still be the latest.
        waitFor("the popup") { popup().let { it != before && it!!.isShowing } }
        return popup()!!
    }

    private fun sounds(activity: MainActivity): RecyclerView =
        list(activity, 0).also { l -> waitFor("the first page") { adapter(l).data.size == 18 } }

    private fun ids(list: RecyclerView) = adapter(list).data.map { (it as AudioItem).audio.id }

    @Test
    fun theMenuAddsFavoritesAndTheFavoritesTabRemovesThem() {
        val activity = start()
        val list = sounds(activity)
        val fragment = main(activity).fragments[0] as AudioListFragment
        val clips = ids(list).take(2)
        for (i in 0..1) {
            openMenu(list, i)
            fragment.onMenuItemClick(RoboMenuItem(R.id.favorition))
            // Each add is awaited so that the rowid order matches the clicks.
            waitFor("clip $i stored") { collectIds() == clips.take(i + 1) }
        }
        val favs = list(activity, 1)
        waitFor("the favorites tab") { titles(favs) == names(activity).take(2) }
        openMenu(favs, 0)
        (main(activity).fragments[1] as FavFragment).onMenuItemClick(RoboMenuItem(R.id.favorition))
        waitFor("the first removed") { collectIds() == clips.drop(1) }
        // The tab follows the table right after the removal.
        assertEquals(names(activity).subList(1, 2), titles(favs))
    }

    @Test
    fun theMenuOffersCancelForAStoredClipOnly() {
        val activity = start()
        val list = sounds(activity)
        // rowid 1 is the list's first row, so row 0 offers cancel and row 1 offers add.
        store(1)
        // Item 1 of the popup is the add or cancel entry.
        val item = { popup: PopupWindow -> ((popup.contentView as ListView).adapter.getItem(1) as android.view.MenuItem).title }
        assertEquals(activity.getString(R.string.home_tab_favorite_cancel), item(openMenu(list, 0)))
        assertEquals(activity.getString(R.string.home_tab_favorite), item(openMenu(list, 1)))
    }

    @Test
    fun shareSendsTheStoreLinkThroughTheChooser() {
        val app = RuntimeEnvironment.getApplication()
        // Registered so that the send intent resolves.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply {
                    packageName = "com.example.share"; name = "Share"
                    applicationInfo = ApplicationInfo().apply { packageName = "com.example.share" }
                }
            })
        val activity = start()
        val list = sounds(activity)
        openMenu(list, 0)
        (main(activity).fragments[0] as AudioListFragment).onMenuItemClick(RoboMenuItem(R.id.share))
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("https://play.google.com/store/apps/details?id=com.garraTo.Top100TikTok",
            send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theFavoritesTabPlaysFromItsOwnList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = start()
        sounds(activity)
        // rowids 3 and 5 are the third and fifth names, indices 2 and 4.
        store(3, 5)
        val favs = list(activity, 1)
        waitFor("the favorites") { titles(favs).size == 2 }
        val second = adapter(favs).data[1] as AudioItem
        row(favs, 1).findViewById<View>(R.id.rtones_item_play).performClick()
        // playState 2 is playing, shown with the pause icon.
        waitFor("playing") { second.audio.playState == 2 }
        assertEquals(listOf(names(activity)[2], names(activity)[4]), titles(favs))
        val player = ViewModelProvider(activity).get(CollectViewModel::class.java).audioPlayer
        player.playNext(true) // the favorites are the playlist: next after the last is the first favorite
        // The first favorite, not the sounds tab's next clip.
        assertEquals(adapter(favs).data[0], player.currentItem)
    }
}
