/*
 * Runs the whole app on the host with real drawing and prints what it shows: the tab titles, the
 * first five clips with their durations, the titles on the apps tab and the update number stored
 * under update_app (0 if none). It moves the pager to page 2 and back, idling the main looper
 * after each move so that page's fragment view exists before it is read, then draws the window's
 * root view into a bitmap and saves it as a PNG.
 */
package com.garraTo.Top100TikTok

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.main.ui.MainFragment
import app.model.AppItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garraTo.Top100TikTok.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/**
 * The start command (README), not a test: launches MainActivity in Robolectric against the server stand-in of
 * stubs/server, prints what the main screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Every clip reports 3000 ms and no preparation delay; without registered media info the
        // shadow player rejects a data source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) } // the host's media info
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.commenlist)
        settle(list)
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab)
        println("tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text.toString() })
        (list.adapter as BaseQuickAdapter<*, *>).data.take(5).forEach {
            val audio = (it as app.model.AudioItem).audio
            println("  %s  %d ms".format(audio.title, audio.duration))
        }
        val pager = activity.findViewById<ViewPager>(R.id.main_List)
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val apps = (activity.supportFragmentManager.findFragmentByTag("Main") as MainFragment).fragments[2]
            .requireView().findViewById<RecyclerView>(R.id.commenlist)
        settle(apps)
        println("apps tab: " + (apps.adapter as BaseQuickAdapter<*, *>).data.joinToString(" | ") { (it as AppItem).title })
        pager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        println("update number from the server: " +
            activity.getSharedPreferences(activity.packageName, 0).getInt("update_app", 0))
        val view = activity.window.decorView
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode is what makes draw
        // fill it with real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }

    /** Idles the app until [list] shows rows (or 20 s pass), then a second more. */
    private fun settle(list: RecyclerView) {
        val end = System.currentTimeMillis() + 20_000
        while ((list.adapter as BaseQuickAdapter<*, *>).data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep lets work on other threads move on between idles of the main
            // looper.
            Thread.sleep(10)
        }
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
    }
}
