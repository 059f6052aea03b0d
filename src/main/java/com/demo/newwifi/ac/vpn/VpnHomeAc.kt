/*
 * Controls the VPN connection from one screen. The button starts or stops it through Core, and
 * onReport is the one callback that stores the new state in VpnStatus and redraws the screen. The
 * server row opens VpnChooseAc, whose answer may reconnect. An "auto" extra connects as soon as
 * setUp runs, and back always starts HomeAc.
 */
package com.demo.newwifi.ac.vpn

import android.content.Intent
import app.vpn.VpnStatus
import base.BaseActivity
import com.demo.newwifi.ac.HomeAc
import com.github.shadowsocks.Core
import com.github.shadowsocks.Profile
import com.netguard.wifi.analyzer.R
import kotlinx.android.synthetic.main.activity_vpn_home.*
import proxy.ProxyRepository

class VpnHomeAc : BaseActivity(R.layout.activity_vpn_home) {

    override fun setUp() {
        immersionBar().statusBarView(top).init()
        iv_back.setOnClickListener { onBackPressed() }
        ll_server.setOnClickListener { startActivityForResult(Intent(this, VpnChooseAc::class.java), 1) }
        btn_connect.setOnClickListener { if (VpnStatus.isConnected()) Core.stop(::onReport) else connect() }
        showState()
        if (intent.getBooleanExtra("auto", false)) connect()
    }

    // The default entry connects through a loaded server, one that netG_smart names when it names any
    private fun connect() {
        var server = VpnStatus.currentServer
        if (server.isDefault()) {
            val smart = ProxyRepository.smartEntries
            val candidates = ProxyRepository.servers.filter { it.ip in smart || it.name in smart }
            // With no smart match, a loaded server is picked at random; with no servers at all,
            // the attempt fails at once through onReport(false).
            server = candidates.ifEmpty { ProxyRepository.servers }.randomOrNull() ?: return onReport(false)
            VpnStatus.globalNode = server
        }
        tv_state.text = "Connecting"
        // The chosen real server, never the default entry, supplies the profile's ip, port,
        // password and account.
        Core.start(Profile(server.ip, server.port, server.pwd, server.account), ::onReport)
    }

    private fun onReport(connected: Boolean) {
        VpnStatus.connected = connected
        showState()
    }

    private fun showState() {
        val server = VpnStatus.currentServer
        // The default entry shows only its name; a real server shows its name and region joined by
        // " - ".
        tv_server.text = if (server.isDefault()) server.name else "${server.name} - ${server.region}"
        tv_state.text = if (VpnStatus.isConnected()) "Connected" else "Disconnected"
        btn_connect.text = if (VpnStatus.isConnected()) "Disconnect" else "Connect"
    }

    // The chooser answers with code 1000: "wifi_con" connects, "wifi_dis" disconnects first, "" keeps all
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, including that of a cancelled chooser, leaves the state and the
        // labels unchanged.
        if (resultCode != 1000) return
        showState()
        when (data?.getStringExtra("result")) {
            "wifi_con" -> connect()
            "wifi_dis" -> {
                // The stop is requested first, and connect then starts the new server without
                // waiting for the stop report.
                Core.stop(::onReport)
                connect()
            }
        }
    }

    override fun onBackPressed() {
        // Starts HomeAc explicitly instead of the default back behavior, then finishes this
        // screen.
        startActivity(Intent(this, HomeAc::class.java))
        finish()
    }
}
