/*
 * Exercises ad loading, caching, daily limits and the paid-event upload under Robolectric, with
 * MMKV initialised on the test application. LoadAdManager and AdStats keep their state between
 * tests, so each test starts with an empty cache, no type in flight and zero show and click
 * counts. Loads finish on the main looper, so each check of the cache follows an idle of it.
 */
package app.ads

import android.app.Application
import android.os.Looper
import app.model.CachedAd
import base.AppContext
import com.demo.newwifi.ac.HomeAc
import com.demo.newwifi.ac.MainActivity
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAd
import com.sun.net.httpserver.HttpServer
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.time.Duration
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun reset() {
        AppContext.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(AppContext.app)
        LoadAdManager.cache.clear()
        LoadAdManager.loadingTypes.clear()
        AdStats.showCount = 0
        AdStats.clickCount = 0
    }

    @Test
    fun splashShowsOpenAdRoutesWhenItClosesAndPostsPaidEvent() {
        val posts = LinkedBlockingQueue<String>()
        // Port 0 lets the system pick a free port. The handler records each request's path and
        // body so that the paid event can be checked after the splash.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            posts.add(ex.requestURI.path + " " + ex.requestBody.readBytes().decodeToString())
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        server.start()
        // The property points the ad host at the local server for this test only. The finally
        // block clears it and stops the server even when an assertion fails.
        System.setProperty("okgo.hosts", "ads.sample.example=http://127.0.0.1:${server.address.port}")
        try {
            val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            looper.idle()
            assertTrue(LoadAdManager.getCachedAd("netG_open") is AppOpenAd)
            // The first idle only loads the open ad. Advancing three seconds of looper time is
            // what lets the splash show it and move on.
            looper.idleFor(Duration.ofSeconds(3))
            assertEquals(1, AdStats.showCount)
            assertEquals(HomeAc::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
            assertTrue(splash.isFinishing)

            // The upload arrives on another thread, so the test blocks for up to 20 seconds. The
            // request is split into path and body at the first space.
            val (path, body) = posts.poll(20, TimeUnit.SECONDS)!!.split(" ", limit = 2)
            assertEquals("/barry/flaky/beech/sonority", path)
            val json = JSONObject(body)
            assertEquals(0L, json.getLong("heater"))
            assertEquals("open", json.getString("stephen"))
            assertEquals("UNKNOWN", json.getString("bruno"))
            for (key in listOf("betony", "bizet", "update", "req_city/nonce", "imp_city/nonce")) assertTrue(key, json.has(key))
        } finally {
            server.stop(0)
            System.clearProperty("okgo.hosts")
        }
    }

    @Test
    fun loadSkipsInFlightCachedAndCappedTypesAndRenewsExpiredAds() {
        LoadAdManager.preloadAll()
        LoadAdManager.loadAd("netG_i_t", true)
        // Asking again for a type that is already in flight does not queue it twice, so it appears
        // once even after preloadAll.
        assertEquals(1, LoadAdManager.loadingTypes.count { it == "netG_i_t" })
        looper.idle()
        val placements = setOf("netG_open", "netG_home", "netG_n_wifi", "netG_i_t", "netG_i_b", "netG_n_result", "netG_ccb", "netG_L", "netG_re")
        assertEquals(placements, LoadAdManager.cache.keys)

        val ad = LoadAdManager.getCachedAd("netG_i_t")
        // A fresh cached ad blocks a new load, so nothing is in flight afterwards.
        LoadAdManager.loadAd("netG_i_t", true)
        assertTrue(LoadAdManager.loadingTypes.isEmpty())
        // Backdating the cache time by 61 minutes makes the entry stale. loadAd then drops it at
        // once and loads a replacement, which after idling is a different object.
        LoadAdManager.cache["netG_i_t"] = CachedAd(System.currentTimeMillis() - 61 * 60_000L, ad)
        LoadAdManager.loadAd("netG_i_t", true)
        assertNull(LoadAdManager.cache["netG_i_t"])
        looper.idle()
        assertNotSame(ad, LoadAdManager.getCachedAd("netG_i_t"))

        LoadAdManager.cache.clear()
        // At the show cap, or at the click cap, neither type starts loading and nothing gets
        // cached.
        AdStats.showCount = AdStats.maxShows
        LoadAdManager.loadAd("netG_i_t", true)
        AdStats.showCount = 0
        AdStats.clickCount = AdStats.maxClicks
        LoadAdManager.loadAd("netG_i_b", true)
        looper.idle()
        assertTrue(LoadAdManager.loadingTypes.isEmpty() && LoadAdManager.cache.isEmpty())
    }

    @Test
    fun countsStartAgainOnANewDay() {
        val zone = TimeZone.getDefault()
        try {
            // Etc/GMT+12 is twelve hours behind UTC and Etc/GMT-14 is fourteen hours ahead, so the
            // same instant falls on two different calendar dates.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"))
            AdStats.isLimitReached()
            repeat(AdStats.maxShows) { AdStats.recordShow() }
            assertTrue(AdStats.isLimitReached())
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14")) // a later date at the same moment
            assertFalse(AdStats.isLimitReached())
            AdStats.recordShow()
            // Counts are stored under keys built by dateKey, so the later date starts a fresh
            // count of 1.
            assertEquals(1, MMKV.defaultMMKV().decodeInt(AdStats.dateKey("netG_show")))
        } finally {
            TimeZone.setDefault(zone)
            AdStats.isLimitReached()
        }
    }

    @Test
    fun storedConfigTriesHighestPriorityFirstAndFallsThroughFailures() {
        val unit = { id: String, priority: Int -> """{"netG_source":"admob","netG_id":"$id","netG_type":"native","netG_priority":$priority}""" }
        // The units are listed out of priority order. The top one, priority 5, does not load, so
        // the next highest, priority 3, is expected.
        MMKV.defaultMMKV().encode("netG_ad", """{"netG_re":[${unit("low", 1)},${unit("fail-top", 5)},${unit("mid", 3)}]}""")
        LoadAdManager.loadAd("netG_open", true)
        LoadAdManager.loadAd("netG_re", true)
        looper.idle()
        // netG_open has no entry in the stored config, so only netG_re ends up cached.
        assertEquals(setOf("netG_re"), LoadAdManager.cache.keys)
        assertEquals("Ad unit mid", (LoadAdManager.getCachedAd("netG_re") as NativeAd).body)
    }
}
