/*
 * Exercises the sounds tab over 24 clips: the first run lists 18 and fetches the other 6 when the
 * load-more footer is reached, and a later run lists what the audio table holds. Tests that need
 * other table contents let one run fill the table, destroy it, edit rows by SQL and start again.
 * Playback tests click a row's play view and follow playState (0 stopped, 1 loading, 2 playing);
 * the last test drives AudioPlayer on its own to trace next and previous.
 */
package com.garraTo.Top100TikTok

import app.model.AudioBean
import app.model.AudioItem
import app.player.AudioPlayer
import com.garraTo.Top100TikTok.common.MyDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The sounds tab lists the clips in pages and plays them. */
class SoundsTest : AppTestBase() {

    @Test
    fun firstRunListsEighteenTitlesThenTheNextPage() {
        val activity = start()
        val list = list(activity, 0)
        waitFor("the first page") { adapter(list).data.size == 18 }
        assertEquals(names(activity).subList(0, 18), titles(list))
        assertEquals(19, adapter(list).itemCount) // the load-more footer
        // Row 18 is the footer; once it is bound the adapter asks for the next page, which adds
        // the last 6 clips for 24 in all.
        row(list, 18)
        waitFor("the next page") { adapter(list).data.size == 24 }
        assertEquals(names(activity), titles(list))
        list.scrollToPosition(24) // the footer again: nothing more to load
        // With all 24 shown the footer is taken away, so the count drops from 25 (24 rows plus the
        // footer) to 24.
        waitFor("the end of the list") { adapter(list).itemCount == 24 }
    }

    /** Runs the app once so that the table fills, changes the table with [sql] and starts the app again. */
    private fun startAgainAfter(sql: String): com.garraTo.Top100TikTok.main.MainActivity {
        // The first run is built by hand rather than through start(), so it can be torn down as
        // soon as the table holds all 24 rows.
        controller = org.robolectric.Robolectric.buildActivity(com.garraTo.Top100TikTok.main.MainActivity::class.java).setup()
        // A function rather than a value, so each use fetches the database the singleton currently
        // holds.
        val db = { MyDatabase.getInstance()!!.openHelper.writableDatabase }
        waitFor("the clips stored") { db().query("SELECT * FROM audio").use { it.count } == 24 }
        // The activity is destroyed before the edit, so the next start reads the changed rows
        // instead of what the first run already listed.
        controller.pause().stop().destroy()
        db().execSQL(sql)
        return start()
    }

    @Test
    fun aLaterStartReadsTheTable() {
        // Rows are keyed by asset path, and this one is listed first, so the new title must show
        // in row 0.
        val activity = startAgainAfter("UPDATE audio SET title = 'Stored title' WHERE id = 'audio/01_bell.wav'")
        val list = list(activity, 0)
        waitFor("the first page") { adapter(list).data.size == 18 }
        assertEquals("Stored title", titles(list)[0])
        // Rows 1 to 17 still match the clip names, so only the edited row differs.
        assertEquals(names(activity).subList(1, 18), titles(list).subList(1, 18))
    }

    @Test
    fun aTableOfFiveRowsListsThemAllAlsoWhenTheTabComesBack() {
        val activity = startAgainAfter("DELETE FROM audio WHERE title NOT IN ('Drop B4', 'Drift F5', 'Wave A5', 'Nova A5', 'Chime D4')")
        waitFor("the five rows") { titles(list(activity, 0)).size == 5 }
        list(activity, 2) // the sounds page's view goes, then comes back
        // Still 5 after the view is rebuilt: the rows are neither lost nor listed twice.
        assertEquals(5, titles(list(activity, 0)).size)
    }

    @Test
    fun thePlayButtonPlaysPausesAndAnotherClipStopsTheFirst() {
        val activity = start()
        val list = list(activity, 0)
        waitFor("the first page") { adapter(list).data.size == 18 }
        val first = adapter(list).data[0] as AudioItem
        val second = adapter(list).data[1] as AudioItem
        row(list, 0).findViewById<android.view.View>(R.id.rtones_item_play).performClick()
        assertEquals(1, first.audio.playState) // loading
        waitFor("playing") { first.audio.playState == 2 }
        row(list, 0).findViewById<android.view.View>(R.id.rtones_item_play).performClick()
        assertEquals(0, first.audio.playState)
        row(list, 0).findViewById<android.view.View>(R.id.rtones_item_play).performClick()
        waitFor("playing again") { first.audio.playState == 2 }
        row(list, 1).findViewById<android.view.View>(R.id.rtones_item_play).performClick()
        waitFor("the second playing") { second.audio.playState == 2 }
        // Starting the second clip has set the first back to 0, so only one clip plays at a time.
        assertEquals(0, first.audio.playState)
    }

    @Test
    fun aClipPlaysOnWhenTheScreenTurns() {
        val activity = start()
        val list = list(activity, 0)
        waitFor("the first page") { adapter(list).data.size == 18 }
        row(list, 0).findViewById<android.view.View>(R.id.rtones_item_play).performClick()
        // The player is held by the activity's CollectViewModel, which outlasts a recreation, so
        // the same MediaPlayer keeps going through it.
        val player = androidx.lifecycle.ViewModelProvider(activity).get(app.update.ui.CollectViewModel::class.java).audioPlayer!!
        waitFor("playing") { player.mediaPlayer?.isPlaying == true }
        controller.recreate()
        assertEquals(true, player.mediaPlayer?.isPlaying)
        waitFor("the list again") { adapter(list(controller.get(), 0)).data.size == 18 }
    }

    @Test
    fun nextAndPreviousFollowThePlaylist() {
        val player = AudioPlayer(RuntimeEnvironment.getApplication())
        val clips = RuntimeEnvironment.getApplication().assets.list("audio")!!.take(3)
        val items = clips.map { AudioItem(AudioItem.ITEMTYPE_SONG, AudioBean(it, it, 0, 1, 1, "audio/$it")) }
        player.setPlaylist(items)
        player.play(items[2])
        player.playNext(false) // the last clip: a plain next stops
        assertEquals(items[2], player.currentItem)
        assertEquals(0, items[2].audio.playState)
        player.playNext(true) // playing on wraps to the first
        assertEquals(items[0], player.currentItem)
        player.playPrevious() // before the first comes the last
        assertEquals(items[2], player.currentItem)
        player.playPrevious()
        assertEquals(items[1], player.currentItem)
        player.setPlaylist(null) // no list keeps the old one
        player.playNext(true)
        // Trace: previous from item 0 wrapped to 2, previous again gave 1, and this next from 1 on
        // the kept list gives 2.
        assertEquals(items[2], player.currentItem)
        player.setPlaylist(items.map { AudioItem(2, it.audio) }) // no song to step back to
        player.playPrevious()
        assertEquals(items[2], player.currentItem)
    }
}
