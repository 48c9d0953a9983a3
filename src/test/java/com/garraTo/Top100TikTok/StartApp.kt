package com.garraTo.Top100TikTok

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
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
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) } // the host's media info
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.commenlist)
        val end = System.currentTimeMillis() + 20_000
        while ((list.adapter as BaseQuickAdapter<*, *>).data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        Thread.sleep(1000) // the update answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab)
        println("tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text.toString() })
        (list.adapter as BaseQuickAdapter<*, *>).data.take(5).forEach {
            val audio = (it as app.model.AudioItem).audio
            println("  %s  %d ms".format(audio.title, audio.duration))
        }
        println("update number from the server: " +
            activity.getSharedPreferences(activity.packageName, 0).getInt("update_app", 0))
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }
}
