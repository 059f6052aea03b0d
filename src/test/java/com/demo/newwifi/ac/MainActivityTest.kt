/*
 * Tests MainActivity's splash. The splash helper builds the activity with an isColdLoad extra and
 * drains the main looper. The routed helper runs a routing member on the activity and returns,
 * consuming it, the intent that the member started. Routing reads the static AppConfig strings,
 * VpnStatus and the stored MMKV referrer, which is why reset blanks the config, the VPN flag, the
 * overlay flag and the ad caches before each test. The referrer system property is cleared after
 * each test.
 */
package com.demo.newwifi.ac

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.ads.LoadAdManager
import app.vpn.VpnStatus
import com.demo.newwifi.ac.vpn.VpnHomeAc
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import remoteconfig.AppConfig
import util.OverlayPermissionState
import java.time.Duration

// App start and the splash: progress, the open ad, routing and the install referrer
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun reset() {
        // Every config value starts as an empty string, so each test sets only the values it means
        // to use.
        AppConfig.routeMode = ""; AppConfig.referrerType = ""; AppConfig.referrerRoute = ""; AppConfig.randomThreshold = ""
        VpnStatus.connected = false
        OverlayPermissionState.overlayRequested = false
        LoadAdManager.cache.clear(); LoadAdManager.loadingTypes.clear()
    }

    @After
    fun clear() {
        System.clearProperty("installreferrer.referrer")
    }

    /**
     * Idling after setup runs the work posted during startup before the test asserts anything.
     */
    private fun splash(cold: Boolean = true) = Robolectric.buildActivity(
        MainActivity::class.java, Intent().putExtra("isColdLoad", cold)).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * route is an extension lambda, so a test can call routeNextScreen or routeByReferrer directly
     * on the built activity.
     */
    private fun routed(activity: MainActivity, route: MainActivity.() -> Unit): Intent {
        activity.route()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun startShowsOpenAdThenOpensHome() {
        val activity = splash()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // the open ad was cached, shown at 20% and closed: the splash routes to home without the dialog
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeAc::class.java.name, next.component!!.className)
        assertFalse(next.getBooleanExtra("showVpnDialog", true))
        assertTrue(activity.isFinishing)
        // Once the splash routes, the animator is released and a non-zero time is written under
        // "time". onKeyUp returns true for back, so the splash consumes the key.
        assertNull(activity.animator)
        assertNotEquals(0L, MMKV.defaultMMKV().decodeLong("time", 0L))
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, null))
    }

    @Test
    fun routingRules() {
        // routeMode "1" asks for the VPN dialog even on a warm load. Mode "2" asks for it only on
        // a cold load and only when the VPN is not connected. Mode "3" does not ask for it here.
        AppConfig.referrerType = "1"
        AppConfig.routeMode = "1"
        assertTrue(routed(splash(cold = false)) { routeNextScreen() }.getBooleanExtra("showVpnDialog", false))
        AppConfig.routeMode = "2"
        assertTrue(routed(splash()) { routeNextScreen() }.getBooleanExtra("showVpnDialog", false))
        assertFalse(routed(splash(cold = false)) { routeNextScreen() }.getBooleanExtra("showVpnDialog", true))
        VpnStatus.connected = true
        assertFalse(routed(splash()) { routeNextScreen() }.getBooleanExtra("showVpnDialog", true))
        AppConfig.routeMode = "3"
        VpnStatus.connected = false
        assertFalse(routed(splash()) { routeNextScreen() }.getBooleanExtra("showVpnDialog", true))

        // a paid referrer rolls a group: 100 always gives B (VPN screen), -1 always A (home)
        MMKV.defaultMMKV().encode("wifi_referrer", "utm_source=google&gclid=x1")
        AppConfig.referrerRoute = "2"
        AppConfig.randomThreshold = "100"
        // Group B opens VpnHomeAc with auto set to true; the -1 roll stores "A" in userGroup.
        val b = routed(splash()) { routeByReferrer() }
        assertEquals(VpnHomeAc::class.java.name, b.component!!.className)
        assertTrue(b.getBooleanExtra("auto", false))
        AppConfig.randomThreshold = "-1"
        assertEquals(HomeAc::class.java.name, routed(splash()) { routeByReferrer() }.component!!.className)
        assertEquals("A", AppConfig.userGroup)
        // route "1" rolls on cold loads only: a warm load keeps the stored group; connected VPN opens home
        AppConfig.referrerRoute = "1"
        AppConfig.userGroup = "B"
        VpnStatus.connected = true
        assertEquals(HomeAc::class.java.name, routed(splash(cold = false)) { routeByReferrer() }.component!!.className)
        assertEquals("B", AppConfig.userGroup)
    }

    @Test
    fun installReferrerIsStoredAndLogged() {
        // The first start stores the referrer it reads and logs netG_refer_user with T for this
        // gclid source.
        System.setProperty("installreferrer.referrer", "utm_source=google&gclid=abc")
        splash()
        assertEquals("utm_source=google&gclid=abc", MMKV.defaultMMKV().decodeString("wifi_referrer"))
        assertTrue(ShadowLog.getLogsForTag("EZLOG").any { it.msg.startsWith("==point==netG_refer_user==T") })
        // stored: the next start asks nothing
        System.setProperty("installreferrer.referrer", "utm_source=google-play&utm_medium=organic")
        splash()
        assertEquals("utm_source=google&gclid=abc", MMKV.defaultMMKV().decodeString("wifi_referrer"))
        MMKV.defaultMMKV().encode("wifi_referrer", "")
        // An empty stored value counts as unstored, so this start reads the organic referrer and
        // logs F.
        splash()
        assertTrue(ShadowLog.getLogsForTag("EZLOG").any { it.msg.startsWith("==point==netG_refer_user==F") })
    }

    @Test
    fun backFromBackgroundStartsWarmSplash() {
        // Stopping and restarting WebAc, as when the app returns from the background, starts
        // MainActivity with isColdLoad set to false.
        val web = Robolectric.buildActivity(WebAc::class.java).setup()
        web.pause().stop()
        web.start()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertFalse(next.getBooleanExtra("isColdLoad", true))
    }
}
