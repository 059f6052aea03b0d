/*
 * Shows a vertical list of servers and hands the user's pick back to the calling screen. Tapping a
 * server while a different one is connected opens a confirmation dialog and returns nothing. Any
 * other tap goes through finishWithVpn, which stores the server in VpnStatus and finishes with
 * result code 1000 and a "result" extra.
 */
package com.demo.newwifi.ac.vpn

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.netguard.wifi.analyzer.R
import kotlinx.android.synthetic.main.activity_vpn_choose.*
import app.ui.home.BackClickListener
import vpn.connect.ConfirmAction
import vpn.connect.DisconnectAction
import wifi.list.VpnListAdapter
import base.BaseActivity
import model.ProxyServer
import app.dialog.VpnDialog
import app.vpn.VpnStatus

class VpnChooseAc: BaseActivity(R.layout.activity_vpn_choose) {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun setUp() {
        immersionBar().statusBarView(top).init()

        rv_vpn.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_vpn.adapter = VpnListAdapter(this) { server ->
            val current = VpnStatus.currentServer
            val connected = VpnStatus.isConnected()
            // Servers are matched by ip alone, so a different server object with the same ip
            // counts as the one already connected.
            if (connected && current.ip != server.ip) {
                // Another server is connected: ask before disconnecting it
                VpnDialog(
                    "Sure",
                    "If you want to connect to another VPN, you need to disconnect the current connection first. Do you want to disconnect the current connection?",
                    ConfirmAction(DisconnectAction(this, server))
                ).showDialog(supportFragmentManager, "showDisconnectDialog")
            } else if (connected) {
                // The tapped server is the one already connected, so the extra is empty rather
                // than "wifi_con".
                finishWithVpn("", server)
            } else {
                finishWithVpn("wifi_con", server)
            }
        }
        iv_back.setOnClickListener(BackClickListener(this))
    }

    override fun onBackPressed() {
        // No result is set here, so the caller receives the default cancelled result.
        finish()
    }

    fun finishWithVpn(from: String, server: ProxyServer) {
        // The choice is stored in shared state before finishing, because the returned intent
        // carries only the tag and not the server.
        VpnStatus.currentServer = server
        val intent = Intent()
        intent.putExtra("result", from)
        setResult(1000, intent)
        finish()
    }
}
