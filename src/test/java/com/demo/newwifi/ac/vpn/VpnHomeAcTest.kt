/*
 * Tests VpnHomeAc and its chooser VpnChooseAc against two servers: up points at a port that stays
 * listening, and down at a port that was closed at once. Before and after each test,
 * ProxyRepository and VpnStatus are reset, and Core is stopped afterwards. choose drives the
 * chooser from home, including the disconnect dialog, and passes its result back. state idles
 * until the label leaves "Connecting".
 */
package com.demo.newwifi.ac.vpn

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.VpnDialog
import app.vpn.VpnStatus
import com.demo.newwifi.ac.HomeAc
import com.github.shadowsocks.Core
import com.netguard.wifi.analyzer.R
import model.ProxyServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import proxy.ProxyRepository
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class VpnHomeAcTest {
    /**
     * This socket stays open until reset, so connections to up succeed; refusedPort is closed at
     * once, so connections to down fail.
     */
    private val listening = ServerSocket(0)
    private val refusedPort = ServerSocket(0).run { close(); localPort }
    private val up = ProxyServer("chacha20-ietf-poly1305", listening.localPort, "pwd", "Germany", "Frankfurt", "127.0.0.1")
    private val down = ProxyServer("chacha20-ietf-poly1305", refusedPort, "pwd", "United States", "Los Angeles", "127.0.0.2")
    /**
     * choose sets this to the chooser's rows so a test can inspect them afterwards.
     */
    private lateinit var rows: ViewGroup

    @Before
    fun fill() {
        ProxyRepository.servers.run { clear(); add(up); add(down) }
        ProxyRepository.smartEntries.clear()
        VpnStatus.currentServer = ProxyServer()
        VpnStatus.connected = false
    }

    @After
    fun reset() {
        Core.stop {}
        listening.close()
        ProxyRepository.servers.clear()
        ProxyRepository.defaultServers.clear()
        ProxyRepository.smartEntries.clear()
        VpnStatus.currentServer = ProxyServer()
        VpnStatus.connected = false
    }

    // Opens the chooser from home, taps a row (answering the disconnect dialog if it asks) and hands
    // the chooser's result back to home; null when the chooser stays open
    private fun choose(home: VpnHomeAc, row: Int, sure: Boolean = true): String? {
        // The server row starts the chooser for a result, and the same request intent both builds
        // the chooser and carries the result back to home.
        home.findViewById<View>(R.id.ll_server).performClick()
        val request = shadowOf(home).nextStartedActivityForResult.intent
        val chooser = Robolectric.buildActivity(VpnChooseAc::class.java, request).setup().get()
        rows = chooser.findViewById<ViewGroup>(R.id.rv_vpn).getChildAt(0) as ViewGroup
        rows.getChildAt(row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The disconnect dialog is shown only when a choice needs it; iv_cancel declines it.
        val dialog = chooser.fragmentManager.findFragmentByTag("showDisconnectDialog") as VpnDialog?
        dialog?.view?.findViewById<View>(if (sure) R.id.tv_sure else R.id.iv_cancel)?.performClick()
        if (!chooser.isFinishing) return null
        val result = shadowOf(chooser)
        shadowOf(home).receiveResult(request, result.resultCode, result.resultIntent)
        return result.resultIntent.getStringExtra("result")
    }

    // The state shown once the core has reported
    private fun state(home: VpnHomeAc): String {
        val view = home.findViewById<TextView>(R.id.tv_state)
        // Up to 500 tries 10 ms apart, which is about 5 real seconds for the core to report.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (view.text != "Connecting") break
            Thread.sleep(10)
        }
        return view.text.toString()
    }

    @Test
    fun choosingAServerConnectsToIt() {
        val home = Robolectric.buildActivity(VpnHomeAc::class.java).setup().get()
        // Picking from disconnected gives "wifi_con".
        assertEquals("wifi_con", choose(home, 1))
        // There are three rows for two servers, so row 1 is up and row 2 is down; row 0 is the one
        // marked selected.
        assertEquals(3, rows.childCount)
        assertTrue(rows.getChildAt(0).isSelected)
        assertEquals("Connected", state(home))
        assertSame(up, VpnStatus.currentServer)
    }

    @Test
    fun autoConnectThenSwitchReselectAndFailedConnect() {
        // A "Germany" smart entry together with the auto extra connects to up on open and sets it
        // as globalNode.
        ProxyRepository.smartEntries.add("Germany")
        val auto = Intent().putExtra("auto", true)
        val home = Robolectric.buildActivity(VpnHomeAc::class.java, auto).setup().get()
        assertEquals("Connected", state(home))
        assertSame(up, VpnStatus.globalNode)

        // The first pick of up after auto-connect goes through the dialog and reconnects; picking
        // it again returns an empty result and keeps up as current.
        assertEquals("wifi_dis", choose(home, 1))
        assertEquals("Connected", state(home))
        assertEquals("", choose(home, 1))
        assertSame(up, VpnStatus.currentServer)

        // Declining the dialog keeps the chooser open and the VPN connected. Confirming the switch
        // to down ends "Disconnected" because its port refuses connections, with down now current.
        assertNull(choose(home, 2, sure = false))
        assertTrue(VpnStatus.isConnected())
        assertEquals("wifi_dis", choose(home, 2))
        assertEquals("Disconnected", state(home))
        assertFalse(VpnStatus.isConnected())
        assertSame(down, VpnStatus.currentServer)

        // Back from the VPN screen opens HomeAc.
        home.onBackPressed()
        assertEquals(HomeAc::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
