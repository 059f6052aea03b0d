/*
 * Tests the network speed screen NetTestAc and its history screen HistoryAc. The first test gives
 * the app a local HttpServer as its HTTP proxy, which serves the 5M zip. It polls until the
 * download figure appears, checks the formats, then checks that a single LitePal record and a
 * single history row hold those values. The second test seeds 25 records and checks paging: 20 per
 * page, newest first, plus load-more and pull-to-refresh.
 */
package com.demo.newwifi.ac.network_test

import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.referrer.WifiHelper
import com.demo.newwifi.bean.NetTestHistoryBean
import com.netguard.wifi.analyzer.R
import com.sun.net.httpserver.HttpServer
import kotlinx.android.synthetic.main.activity_history.*
import kotlinx.android.synthetic.main.activity_net_test.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetSocketAddress
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class NetTestHistoryTest {
    /**
     * A getter, so each use fetches the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun openHistory() = Robolectric.buildActivity(HistoryAc::class.java).setup().get().also { looper.idle() }

    /**
     * The rows are the children of rv_history's first child, in layout order.
     */
    private val HistoryAc.rows get() = (rv_history.getChildAt(0) as ViewGroup).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun testRunShowsItsResultOnceInTheHistory() {
        // Resetting WifiHelper makes it read the SSID "Home" set just below.
        WifiHelper.instance = null
        val info = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        // Port 0 takes a free port. The handler always sends 1 shl 20 = 1,048,576 zero bytes, and
        // the proxy properties route the app's plain HTTP requests here.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/5M/5M.zip") { ex ->
            ex.sendResponseHeaders(200, 1 shl 20)
            ex.responseBody.use { it.write(ByteArray(1 shl 20)) }
        }
        server.start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "${server.address.port}")
        val start = System.currentTimeMillis()
        val controller = Robolectric.buildActivity(NetTestAc::class.java).setup()
        val test = controller.get()
        // The download runs off the main thread, so the loop waits in real time, idling every 50
        // ms for at most 9 seconds. finally stops the server and clears the proxy so later tests
        // do not reach a dead proxy.
        try {
            val deadline = System.currentTimeMillis() + 9000
            while (test.tv_download.text.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                looper.idle()
            }
        } finally {
            server.stop(0)
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
        val shown = listOf(test.tv_download, test.tv_google, test.tv_twitter, test.tv_facebook).map { it.text.toString() }
        // The download must be non-zero with two decimals, and each of the three latencies must be
        // 100 to 199 ms.
        assertTrue(shown[0], shown[0].matches(Regex("\\d+\\.\\d\\d Mbps")))
        assertNotEquals("0.00 Mbps", shown[0])
        shown.drop(1).forEach { assertTrue(it, it.matches(Regex("1\\d\\d ms"))) }
        // A later report of the same test is shown but not kept again
        NetTestAc.showResults(test, 0L, 5, 6, 7)
        looper.idle()
        assertEquals("5 ms", test.tv_google.text.toString())
        controller.destroy()

        // There is exactly one row and one record, and the record's time lies between the start
        // and now.
        val row = openHistory().rows.single()
        val time = LitePal.select("*").find(NetTestHistoryBean::class.java).single().time
        assertTrue(time in start..System.currentTimeMillis())
        // shown.take(3) is the download, google and twitter values, which appear in the tv_router,
        // tv_tg and tv_cn fields after the SSID, the MM-dd date and the HH:mm time.
        assertEquals(listOf("Home", SimpleDateFormat("MM-dd").format(time), SimpleDateFormat("HH:mm").format(time)) + shown.take(3),
            listOf(R.id.tv_wifi_name, R.id.tv_date, R.id.tv_time, R.id.tv_router, R.id.tv_tg, R.id.tv_cn).map { row.text(it) })
    }

    @Test
    fun historyPagesTwentyAtATimeNewestFirstAndRefreshes() {
        // An empty database shows no rows and leaves no refresh spinning.
        val empty = openHistory()
        assertTrue(empty.rows.isEmpty())
        assertFalse(empty.refresh_layout.isRefreshing)

        // The 25 records are one minute apart, so the first page is the newest 20, net24 down to
        // net5.
        repeat(25) { NetTestHistoryBean("net$it", 1_700_000_000_000L + it * 60_000L, "$it Mbps", "1 ms", "2 ms").save() }
        val history = openHistory()
        assertEquals((24 downTo 5).map { "net$it" }, history.rows.map { it.text(R.id.tv_wifi_name) })
        // Scrolling by the list's height triggers load-more, which appends net4 to net0; another
        // scroll adds nothing and loading stops.
        val scrollToEnd = {
            history.rv_history.scrollTo(0, history.rv_history.getChildAt(0).height)
            looper.idle()
        }
        scrollToEnd()
        assertEquals((24 downTo 0).map { "net$it" }, history.rows.map { it.text(R.id.tv_wifi_name) })
        scrollToEnd()
        assertEquals(25, history.rows.size)
        assertFalse(history.refresh_layout.isLoading)
        // Refresh reloads only the first page, which brings the list back to 20 rows.
        history.refresh_layout.autoRefresh()
        looper.idle()
        assertEquals(20, history.rows.size)
        assertFalse(history.refresh_layout.isRefreshing)
    }
}
