/*
 * Drives MainActivity through its start, navigation drawer, back key and exit dialog, and checks
 * the results against the test server's requests, stored preferences, the fragment manager and the
 * intents Robolectric records. Drawer items are run through the navigation menu, and frame()
 * follows each action before anything is asserted. Outside pages only resolve once store()
 * registers a handler for their exact URLs, so each test that expects one registers them first.
 */
package com.garraTo.Top100TikTok

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import com.garraTo.Top100TikTok.main.MainActivity
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Start, drawer, back and the ad stand-in. */
class StartTest : AppTestBase() {
    private val APP_PAGE = "https://play.google.com/store/apps/details?id=com.garraTo.Top100TikTok"

    private fun drawerItem(activity: MainActivity, id: Int) {
        // The item's action runs as a tap in the drawer would run it; frame() then lets what it
        // started take effect.
        activity.findViewById<NavigationView>(R.id.main_nav).menu.performIdentifierAction(id, 0)
        frame()
    }

    /** Lets the host answer these store pages, as a browser or store would. */
    private fun store(activity: MainActivity, vararg pages: String) {
        // One made-up activity answers every page; its names only have to be present.
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } }
        for (page in pages) {
            // Robolectric's package manager then resolves a view of each page to that activity, so
            // the app finds a handler.
            shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)), info)
        }
    }

    @Test
    fun startShowsThreeTabsHidesTheOverlayAndChecksForAnUpdate() {
        val activity = start() // the overlay hides once the ad stand-in reports no fill
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab)
        assertEquals(listOf("Ringtones", "Favorites", "Apps"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        waitFor("the update number stored") {
            // The update number read from the server is stored under update_app; 0 would mean
            // nothing was stored.
            activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).getInt("update_app", 0) == 5
        }
        assertTrue(requests.contains("/r1"))
    }

    @Test
    fun backIsIgnoredWhileTheOverlayShowsWhichHidesAfterOneSecond() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val wait = activity.findViewById<View>(R.id.wait)
        wait.visibility = View.VISIBLE // as before the ad stand-in answered
        activity.onBackPressed()
        // Back while the overlay shows opens no exit dialog.
        assertNull(ShadowDialog.getLatestDialog())
        // One second of main-looper time is enough for the overlay to hide by itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000))
        assertEquals(View.GONE, wait.visibility)
        assertFalse(MainActivity.isAppActive) // a late ad is not shown any more
    }

    @Test
    fun thePrivacyItemOpensThePageLoadingPrAndBackClosesIt() {
        val activity = start()
        drawerItem(activity, R.id.nav_prvacypolice)
        val page = activity.supportFragmentManager.findFragmentByTag("Three")!!
        assertTrue(page.isVisible)
        val web = page.requireView().findViewById<WebView>(R.id.security_webView)
        // The page comes from the test server's /pr path.
        assertEquals(server.url("/pr").toString(), shadowOf(web).lastLoadedUrl)
        controller.pause().stop().start().resume() // home, then back to the app
        // Leaving and returning keeps the same WebView, so the page is not rebuilt.
        assertEquals(web, page.requireView().findViewById<WebView>(R.id.security_webView))
        activity.onBackPressed()
        frame()
        // Back removes the page rather than asking to exit.
        assertFalse(page.isAdded)
    }

    @Test
    fun reviewAndMoreAppsOpenTheStore() {
        val activity = start()
        store(activity, APP_PAGE, "https://play.google.com/store/apps/developer?id=")
        drawerItem(activity, R.id.nav_review)
        // Each nextStartedActivity call takes the next recorded intent, so the two checks pair
        // with the two drawer items in turn.
        assertEquals(APP_PAGE, shadowOf(activity).nextStartedActivity.dataString)
        drawerItem(activity, R.id.nav_google)
        assertEquals("https://play.google.com/store/apps/developer?id=", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun backOnTheMainPageAsksToExitAndFinishEndsTheActivity() {
        val activity = start()
        activity.onBackPressed()
        // With no overlay and no open drawer, back asks before leaving.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        frame()
        // The negative button is the one that ends the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theExitDialogsRateButtonOpensThisAppsStorePage() {
        val activity = start()
        store(activity, APP_PAGE)
        drawerItem(activity, R.id.nav_finish)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        frame()
        assertEquals(APP_PAGE, shadowOf(activity).nextStartedActivity.dataString)
        // Rating leaves the activity running.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backClosesAnOpenDrawerBeforeAskingToExit() {
        val activity = start()
        val drawer = main(activity).drawer
        drawer.openDrawer(GravityCompat.START, false)
        frame()
        activity.onBackPressed()
        repeat(40) { drawer.computeScroll(); frame() } // the slide runs on draw passes, which the host does not make
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // No dialog: the back press only closed the drawer.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
