/*
 * Runs the home screen's Wi-Fi scan and navigation. setUp wires the list and the side-panel
 * buttons, and may show the VPN dialog and then the location dialog. onResume registers a receiver
 * for scan results and starts a scan, and each result broadcast rebuilds the list from
 * WifiManager's latest results. onDestroy unregisters the receiver and cancels the native ad job;
 * the scanning flag keeps registering and unregistering paired.
 */
package com.demo.newwifi.ac

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.ShowNativeAd
import app.ads.TaskRunner
import app.dialog.LocationPermissionDialog
import app.dialog.VpnDialog
import app.referrer.CountComparator
import app.ui.home.OpenNetTestCallback
import app.ui.home.OpenSecurityCallback
import app.ui.home.WifiPermissionLambda
import base.BaseActivity
import com.demo.newwifi.ac.network_test.HistoryAc
import com.demo.newwifi.ac.vpn.VpnHomeAc
import com.netguard.wifi.analyzer.R
import kotlinx.android.synthetic.main.activity_home.*
import model.WifiNetwork
import util.LocationUtils
import util.OverlayPermissionState
import wifi.list.WifiListAdapter

/** Home screen: the scanned Wi-Fi list, with the tools in the side panel. */
class HomeAc : BaseActivity(R.layout.activity_home) {

    // Runs the interstitial before a connect; ConnectWifiAction reloads the same key afterwards
    val taskRunner = lazy { TaskRunner("netG_i_b") }

    /**
     * Created on first use, in setUp, with a WifiConnectAction bound to this activity.
     */
    private val adapter by lazy { WifiListAdapter(this, WifiConnectAction(this)) }
    private val nativeAd = ShowNativeAd("netG_home")
    /**
     * A getter, so the system service is looked up from the application context on every use.
     */
    private val wifiManager get() = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Tracks whether scanReceiver is registered: unregistering a receiver that is not registered
     * throws IllegalArgumentException, and without this flag every onResume would register it
     * again.
     */
    private var scanning = false
    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = showNetworks()
    }

    override fun setUp() {
        immersionBar().statusBarView(top).init()
        rv_wifi.layoutManager = LinearLayoutManager(this)
        rv_wifi.adapter = adapter
        // The menu button opens the side drawer, or closes it when it is already open.
        tv_menu.setOnClickListener { if (drawer_layout.isOpen) dismissPanel() else drawer_layout.open() }
        tv_security.setOnClickListener { ensureWifiEnabled(OpenSecurityCallback(this)) }
        tv_net_test.setOnClickListener { ensureWifiEnabled(OpenNetTestCallback(this)) }
        tv_vpn.setOnClickListener { startActivity(Intent(this, VpnHomeAc::class.java)) }
        tv_history.setOnClickListener { startActivity(Intent(this, HistoryAc::class.java)) }
        tv_privacy.setOnClickListener { startActivity(Intent(this, WebAc::class.java)) }
        // The flag comes from the launching intent; the dialog's callback opens the VPN screen
        // only when start is true.
        if (intent.getBooleanExtra("showVpnDialog", false)) {
            VpnDialog("start", "Protect this Wi-Fi connection with the VPN.") { start ->
                if (start) startActivity(Intent(this, VpnHomeAc::class.java))
            }.showDialog(supportFragmentManager, "showVpnDialog")
        }
        // Shown last so that it is on top: without location the scan finds nothing
        if (!LocationUtils.isLocationEnabled(this)) {
            LocationPermissionDialog(WifiPermissionLambda(this)).showDialog(supportFragmentManager, "LocationPermissionDialog")
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks for a new scan and shows the last known results at once, before the
        // scan broadcast arrives.
        startScan()
        nativeAd.showAc(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopScan is public and may already have run; the flag makes a second call do nothing.
        stopScan()
        nativeAd.cancelJob()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the overlay permission screen that WifiConnectAction opened
        if (requestCode == 101) OverlayPermissionState.overlayRequested = false
    }

    fun dismissPanel() = drawer_layout.close()

    /** Turns Wi-Fi on when it is off; the callback gets whether it is (or is being turned) on. */
    fun ensureWifiEnabled(callback: (Boolean) -> Unit) {
        // setWifiEnabled is tried only when Wi-Fi is off, and its return value is passed on; on
        // newer Android versions it has no effect for ordinary apps and returns false.
        callback(wifiManager.isWifiEnabled || wifiManager.setWifiEnabled(true))
    }

    private fun startScan() {
        // Registered only once; later calls only start a new scan and redraw.
        if (!scanning) registerReceiver(scanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        scanning = true
        wifiManager.startScan()
        showNetworks()
    }

    fun stopScan() {
        if (scanning) unregisterReceiver(scanReceiver)
        scanning = false
    }

    // One entry per name: its strongest signal, and how many access points share it
    private fun showNetworks() {
        // The list is rebuilt in place, so the adapter keeps the same list object.
        adapter.networks.clear()
        // Networks with an empty SSID are dropped. Three results named Home at -70, -55 and -80
        // become one entry with rssi -55 and count 3.
        wifiManager.scanResults.filter { it.SSID.isNotEmpty() }.groupBy { it.SSID }.mapTo(adapter.networks) { (ssid, points) ->
            val secured = listOf("WEP", "WPA", "SAE", "EAP").any { points[0].capabilities.contains(it) }
            WifiNetwork(ssid, points.maxOf { it.level }, secured, points.size)
        }
        adapter.networks.sortWith(CountComparator())
        // The whole list was replaced, so every row is redrawn.
        adapter.notifyDataSetChanged()
    }
}
