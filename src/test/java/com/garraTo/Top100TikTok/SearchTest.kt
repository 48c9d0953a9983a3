package com.garraTo.Top100TikTok

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.permission.SearchFragment
import com.garraTo.Top100TikTok.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The search page filters the stored clips by title and opens the player on a result. */
class SearchTest : AppTestBase() {

    /** Starts the app, waits for the clips to be stored and opens the search page through the toolbar's icon. */
    private fun openSearch(activity: MainActivity): SearchFragment {
        val sounds = list(activity, 0)
        // 18 rows mean the first page is in, so the clips are stored before the search page opens.
        waitFor("the clips") { adapter(sounds).data.size == 18 }
        main(activity).requireView().findViewById<View>(R.id.m_s).performClick()
        frame()
        // "S" is the tag the search page is added under; the cast fails if it is missing or is
        // another page.
        return activity.supportFragmentManager.findFragmentByTag("S") as SearchFragment
    }

    /** Types [word] and waits for the results: the stored titles that hold it. */
    private fun search(activity: MainActivity, page: SearchFragment, word: String): RecyclerView {
        page.requireView().findViewById<EditText>(R.id.s_input).setText(word)
        val results = page.requireView().findViewById<RecyclerView>(R.id.s_recyclerView)
        // Expected results keep the order of names(activity) and ignore case, so "a5" finds "Wave
        // A5".
        val expected = names(activity).filter { it.contains(word, ignoreCase = true) }
        // The list may update after setText returns, so the check polls instead of asserting at
        // once.
        waitFor("the titles holding $word") { titles(results) == expected }
        return results
    }

    @Test
    fun typingFiltersTheClipsAndTheBackArrowCloses() {
        val activity = start()
        val page = openSearch(activity)
        assertEquals(listOf("Drop B4", "Drift F5"), titles(search(activity, page, "dr")))
        assertEquals(listOf("Wave A5", "Nova A5"), titles(search(activity, page, "a5")))
        assertEquals(listOf<String>(), titles(search(activity, page, "xyz")))
        val toolbar = page.requireView().findViewById<Toolbar>(R.id.s_toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        frame()
        assertNull(activity.supportFragmentManager.findFragmentByTag("S"))
    }

    @Test
    fun aTapOnAResultOpensThePlayerOnIt() {
        val activity = start()
        val results = search(activity, openSearch(activity), "Wave")
        row(results, 0).performClick()
        frame()
        // "Two" tags the player page; !! fails the test if it did not open.
        val player = activity.supportFragmentManager.findFragmentByTag("Two")!!
        assertEquals("Wave A5", player.requireView().findViewById<TextView>(R.id.play_name).text.toString())
    }
}
