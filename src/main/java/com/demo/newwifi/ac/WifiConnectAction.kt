/*
 * Handles a tap on a Wi-Fi list item in HomeAc. Taps are ignored while the drawer is open. Secured
 * networks open WifiConnectDialog with a ConnectWifiCallback. Open networks either send the user
 * to the overlay-permission settings screen with request code 101 or, once that permission is
 * held, save the SSID and connect directly through the shared WifiHelper.
 */
package com.demo.newwifi.ac

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog.WifiConnectDialog
import kotlinx.android.synthetic.main.activity_home.*
import app.ui.home.ConnectWifiCallback
import model.WifiNetwork
import util.OverlayPermissionState
import app.referrer.VpnIconMapper
import app.referrer.WifiHelper

/**
 * 点击某条 Wi-Fi 列表项的动作：
 * - 侧边栏打开时不处理
 * - 有密码 → 弹连接框
 * - 无密码 → 无浮窗权限时先申请授权，否则直接连接
 */
class WifiConnectAction(
    private val host: HomeAc
) : (WifiNetwork) -> Unit {

    override fun invoke(network: WifiNetwork) {
        if (host.drawer_layout.isOpen) return

        if (network.secured) {
            val dlg = WifiConnectDialog(network, ConnectWifiCallback(host, network))
            dlg.show(host.supportFragmentManager, "ConnectWifiDialog")
        } else {
            if (!Settings.canDrawOverlays(host)) {
                // The flag is set before the settings screen opens. This branch does not connect
                // to the network.
                OverlayPermissionState.overlayRequested = true
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${host.packageName}")
                )
                host.startActivityForResult(intent, 101)
            } else {
                VpnIconMapper.saveSsid(network.ssid)
                // 懒创建 WifiHelper 单例
                if (WifiHelper.instance == null) {
                    // The second null check inside the lock stops two threads from both creating a
                    // helper.
                    synchronized(WifiHelper::class.java) {
                        if (WifiHelper.instance == null) {
                            WifiHelper.instance = WifiHelper(host)
                        }
                    }
                }
                val helper = WifiHelper.instance
                if (helper != null) {
                    val ssid = network.ssid
                    val wifiManager = helper.wifiManager!!
                    // 断开当前网络，添加无密码配置并连接
                    wifiManager.disableNetwork(wifiManager.connectionInfo.networkId)
                    val addNetwork = wifiManager.addNetwork(helper.createNetworkConfig(ssid, "", false))
                    wifiManager.enableNetwork(addNetwork, true)
                }
            }
        }
    }
}
