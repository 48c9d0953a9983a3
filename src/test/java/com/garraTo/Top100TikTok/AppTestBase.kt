package com.garraTo.Top100TikTok

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.audio.AudioListFragment
import app.main.ui.MainFragment
import app.model.AudioItem
import app.update.ui.UpdatePrefs
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garraTo.Top100TikTok.common.MyDatabase
import com.garraTo.Top100TikTok.main.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Starts MainActivity in Robolectric against a MockWebServer that plays the app's server (r1, r2, pr). */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: MockWebServer
    /**
     * Served as update_app by /r1; a test raises it to make the app fetch the apps again.
     */
    @Volatile var updateNumber = 5
    @Volatile var appsBody = """{"apps":[{"id":"com.example.one","title":"App One","icon_path":"/icon.png"},""" +
        """{"id":"com.example.two","title":"App Two","icon_path":"/icon.png"}]}"""
    val requests = CopyOnWriteArrayList<String>()
    lateinit var controller: ActivityController<MainActivity>

    @Before
    fun startServer() {
        // Every clip reports 1500 ms, which the player shows as 00:01.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1500, 0) }
        server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Every path is recorded so that tests can count the requests per endpoint.
                requests.add(request.path!!)
                return when (request.path) {
                    "/r1" -> MockResponse().setBody("""{"update_app": $updateNumber}""")
                    "/r2" -> MockResponse().setBody(appsBody)
                    "/pr" -> MockResponse().setBody("<html><body>privacy</body></html>")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // The app reads its server base from this property; the trailing slash is trimmed so that
        // paths join as /r1.
        System.setProperty("app.server", server.url("/").toString().trimEnd('/'))
        // the app keeps these in statics; a new test is a new install
        MyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UpdatePrefs.updateStatus = null
        // lifecycle's view model factory keeps the first test's Application in a static
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // A static as well, so each test starts with it on.
        AudioListFragment.showAd = true
    }

    @After
    fun stopServer() {
        // Teardown errors are ignored so that the server is still shut down.
        if (::controller.isInitialized) runCatching { controller.pause().stop().destroy() }
        server.shutdown()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Idles the main looper until [cond] holds (background work runs on Room's and the coroutines' threads). */
    fun waitFor(what: String, cond: () -> Boolean) {
        // A 10 s limit; each round idles 100 ms of main-looper time and sleeps 10 ms of real time
        // for the background threads.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            frame()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun start(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Tests begin once start-up loading has hidden the overlay.
        waitFor("the wait overlay to hide") { activity.findViewById<View>(R.id.wait).visibility == View.GONE }
        return activity
    }

    fun main(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("Main") as MainFragment

    /** The list of the main page's tab [index] (0 sounds, 1 favorites, 2 apps), shown. */
    fun list(activity: MainActivity, index: Int): RecyclerView {
        // The pager's fragments are reached by index, so the page is selected and laid out first.
        activity.findViewById<ViewPager>(R.id.main_List).currentItem = index
        frame()
        return main(activity).fragments[index].requireView().findViewById(R.id.commenlist)
    }

    fun adapter(list: RecyclerView) = list.adapter as BaseQuickAdapter<*, *>

    /** Titles of the clips a list holds. */
    fun titles(list: RecyclerView) = adapter(list).data.map { (it as AudioItem).audio.title }

    /** The row view of [position], laid out. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        frame()
        // The !! fails the test if the row was not laid out after a frame.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun names(activity: MainActivity): List<String> = activity.resources.getStringArray(R.array.names).toList()
}
