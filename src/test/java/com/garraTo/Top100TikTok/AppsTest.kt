package com.garraTo.Top100TikTok

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.AppItem
import app.update.ui.UpdatePrefs
import com.garraTo.Top100TikTok.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The apps tab and the update check. */
class AppsTest : AppTestBase() {
    /**
     * Empty icon paths make no icon requests.
     */
    private val other = """{"apps":[{"id":"com.example.three","title":"App Three","icon_path":""},""" +
        """{"id":"com.example.four","title":"App Four","icon_path":""}]}"""

    private fun apps(list: RecyclerView) = adapter(list).data.map { (it as AppItem).title }

    private fun emptyText(list: RecyclerView) = adapter(list).emptyView.findViewById<TextView>(R.id.empty_tv).text.toString()

    /**
     * commit rather than apply, so the value is written before the app starts.
     */
    private fun storedUpdate(number: Int) = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.garraTo.Top100TikTok", Context.MODE_PRIVATE).edit().putInt("update_app", number).commit()

    /** Starts the app again over the same database and preferences. */
    private fun restart(): MainActivity {
        // Destroying keeps the database and the preferences; only the activity is built again.
        controller.pause().stop().destroy()
        return start()
    }

    @Test
    fun theAppsTabListsTheServersAppsThenReadsThemFromTheTable() {
        var list = list(start(), 2)
        waitFor("the server's apps") { apps(list) == listOf("App One", "App Two") }
        appsBody = other
        // The changed body must not show: with the same update number the stored rows are read.
        list = list(restart(), 2)
        waitFor("the stored apps") { apps(list) == listOf("App One", "App Two") }
        // Only the first start fetched /r2.
        assertEquals(1, requests.count { it == "/r2" })
    }

    @Test
    fun aFailedFetchShowsTheFailureTextAndATapRetries() {
        appsBody = """{"apps":[{"id":"com.example.one","title":"App One","icon_path":""}]}""" // fewer than two
        val activity = start()
        val list = list(activity, 2)
        waitFor("the failure text") { emptyText(list) == activity.getString(R.string.datafail) }
        appsBody = "not json"
        adapter(list).emptyView.performClick()
        // The count proves a second fetch, since the text alone already matched.
        waitFor("the failure text again") { requests.count { it == "/r2" } == 2 && emptyText(list) == activity.getString(R.string.datafail) }
        appsBody = other
        adapter(list).emptyView.performClick()
        waitFor("the apps") { apps(list) == listOf("App Three", "App Four") }
    }

    @Test
    fun aHigherUpdateNumberFetchesTheAppsAgainAndAnEqualOneDoesNot() {
        // dropLast(2) strips the closing "]}" so that a third app can be appended.
        appsBody = appsBody.dropLast(2) + """,{"id":"com.example.five","title":"App Five","icon_path":""}]}"""
        var list = list(start(), 2)
        val first = listOf("App One", "App Two", "App Five")
        waitFor("the first apps") { apps(list) == first }
        appsBody = other
        list = list(restart(), 2) // the same number: the table is enough
        // Waits for the second update answer, then for some frames, so that a fetch started by
        // mistake would have shown.
        waitFor("the update answer") { requests.count { it == "/r1" } == 2 }
        repeat(20) { frame(); Thread.sleep(20) }
        assertEquals(first, apps(list))
        assertEquals(1, requests.count { it == "/r2" })
        // A number above the stored 5 makes the app fetch the apps again.
        updateNumber = 6
        list = list(restart(), 2)
        waitFor("the new apps") { apps(list) == listOf("App Three", "App Four") }
    }

    @Test
    fun theUpdateStatusIsOneForANewerNumberAndMinusOneWithoutAServer() {
        // A stored 3 below the server's 5 gives status 1.
        storedUpdate(3)
        start()
        waitFor("newer") { UpdatePrefs.updateStatus?.value == 1 }
        // With the server down the check fails, which gives status -1.
        server.shutdown()
        restart()
        waitFor("no server") { UpdatePrefs.updateStatus?.value == -1 }
    }

    @Test
    fun aTapOnAnAppOpensItsStorePage() {
        val activity = start()
        // The store page is built from the app's id.
        val page = "https://play.google.com/store/apps/details?id=com.example.two"
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } }
        // Registered so that the view intent resolves to an activity.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)), info)
        val list = list(activity, 2)
        waitFor("the apps") { apps(list).size == 2 }
        row(list, 1).performClick()
        assertEquals(page, shadowOf(activity).nextStartedActivity.dataString)
    }
}
