/*
 * Tests SecurityAc's scan and the SecurityResultAc screen it opens. The wifi helper fakes the
 * connectivity state and the connection info through shadows, and proxy points the app's HTTP
 * traffic at a local port. The scan helper builds the activity, runs a check right after setup,
 * then polls in real time until a result activity is started. It returns that intent, whose speed
 * extra and four detail extras (name, IP, max speed, MAC) are then compared.
 */
package com.demo.newwifi.ac.security

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import app.referrer.WifiHelper
import com.sun.net.httpserver.HttpServer
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_security.*
import kotlinx.android.synthetic.main.activity_security_result.view.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SecurityScanTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * The proxy properties are global to the JVM and must not outlive a test.
     */
    @After
    fun clearProxy() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    /**
     * The WifiHelper reset makes the next read see this state; the max receive speed of 866
     * appears later as "866Mbps".
     */
    private fun wifi(connected: Boolean, ip: String) {
        WifiHelper.instance = null
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(
            ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected))
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Home")
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff")
        shadowOf(info).setInetAddress(InetAddress.getByName(ip))
        info.setMaxSupportedRxLinkSpeedMbps(866)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
    }

    private fun proxy(port: Int) {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "$port")
    }

    // Runs a scan until it opens the result screen and finishes
    private fun scan(check: (SecurityAc) -> Unit = {}): Intent {
        // The check runs straight after setup, before any waiting, so it sees the scan's opening
        // state.
        val controller = Robolectric.buildActivity(SecurityAc::class.java).setup()
        val scan = controller.get()
        check(scan)
        // Polls every 50 ms for at most 9 real seconds. The scan must have finished itself, and
        // the activity is destroyed before its started intent is consumed.
        val deadline = System.currentTimeMillis() + 9000
        while (shadowOf(scan).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            looper.idle()
        }
        assertTrue(scan.isFinishing)
        controller.destroy()
        return shadowOf(scan).nextStartedActivity
    }

    private fun Intent.details() = listOf("wifiName", "wifiIp", "maxSpeed", "wifiMac").map { getStringExtra(it) }

    @Test
    fun connectedScanMeasuresTheDownloadAndShowsTheResultScreen() {
        // The stored "time" is 73 hours ago, which the screen shows as 3 days; the next test
        // stores 1 hour ago and still shows 1 days.
        MMKV.defaultMMKV().encode("time", System.currentTimeMillis() - 73 * 3600_000L)
        wifi(true, "192.168.0.1")
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/5M/5M.zip") { ex ->
            ex.sendResponseHeaders(200, 1 shl 20)
            ex.responseBody.use { it.write(ByteArray(1 shl 20)) }
        }
        server.start()
        proxy(server.address.port)
        val intent = try {
            scan {
                assertEquals("You have been protected from Internet Access for 3 days", it.iv_time.text)
                // After 250 simulated ms the scan icon has begun to rotate.
                looper.idleFor(Duration.ofMillis(250))
                assertTrue(it.iv_scan.rotation > 0f)
            }
        } finally {
            server.stop(0)
        }
        val speed = intent.getLongExtra("speed", 0L)
        assertTrue(speed > 0)
        assertEquals(listOf("Home", "192.168.0.1", "866Mbps", "aa:bb:cc:dd:ee:ff"), intent.details())

        val result = Robolectric.buildActivity(SecurityResultAc::class.java, intent).setup().get()
        val root = result.window.decorView
        // The result screen shows speed divided by 1e6 to two decimals; for example 8,000,000
        // gives "8.00 Mbps".
        assertEquals("%.2f Mbps".format(speed / 1e6), root.tv_speed.text.toString())
        assertEquals(listOf("Home", "192.168.0.1", "866Mbps", "aa:bb:cc:dd:ee:ff"),
            listOf(root.tv_wifi_name, root.tv_wifi_ip, root.tv_max_speed, root.tv_wifi_mac).map { it.text.toString() })
        // Back finishes the result screen.
        root.iv_back.performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun withoutWifiTheScanEndsWithTheEmptyResult() {
        MMKV.defaultMMKV().encode("time", System.currentTimeMillis() - 3600_000L)
        wifi(false, "192.168.0.1")
        val start = System.currentTimeMillis()
        val intent = scan { assertEquals("You have been protected from Internet Access for 1 days", it.iv_time.text) }
        // Without Wi-Fi the scan still lasts at least 2 real seconds, then sends speed 0 and four
        // empty details.
        assertTrue(System.currentTimeMillis() - start >= 2000)
        assertEquals(0L, intent.getLongExtra("speed", -1L))
        assertEquals(listOf("", "", "", ""), intent.details())
    }

    @Test
    fun addressZeroGivesNoIpTextAndAnUnreachableHostNoSpeed() {
        wifi(true, "0.0.0.0")
        proxy(ServerSocket(0).use { it.localPort })
        val intent = scan()
        assertEquals(0L, intent.getLongExtra("speed", -1L))
        assertEquals(listOf("Home", "", "866Mbps", "aa:bb:cc:dd:ee:ff"), intent.details())
    }
}
