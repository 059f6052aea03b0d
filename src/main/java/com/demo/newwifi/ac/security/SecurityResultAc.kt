/*
 * Shows one security result: setUp copies the speed and Wi-Fi details from the intent extras into
 * the views and shows the netG_n_result native ad, and onDestroy cancels that ad's job.
 */
package com.demo.newwifi.ac.security

import app.ads.ShowNativeAd
import app.ui.home.BackClickListener
import base.BaseActivity
import com.netguard.wifi.analyzer.R
import kotlinx.android.synthetic.main.activity_security_result.*

/**
 * The security scan's result: the measured speed and the Wi-Fi details that the scan passes on.
 */
class SecurityResultAc : BaseActivity(R.layout.activity_security_result) {

    private val nativeAd = ShowNativeAd("netG_n_result")

    override fun setUp() {
        immersionBar().statusBarView(top).init()
        iv_back.setOnClickListener(BackClickListener(this))
        // The speed extra is divided by 1e6 and shown with two decimals: 12345678 gives "12.35
        // Mbps", and a missing extra gives "0.00 Mbps".
        tv_speed.text = "%.2f Mbps".format(intent.getLongExtra("speed", 0L) / 1e6)
        // A missing string extra gives null, which leaves the view's text empty.
        tv_wifi_name.text = intent.getStringExtra("wifiName")
        tv_wifi_ip.text = intent.getStringExtra("wifiIp")
        tv_max_speed.text = intent.getStringExtra("maxSpeed")
        tv_wifi_mac.text = intent.getStringExtra("wifiMac")
        nativeAd.showAc(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd.cancelJob()
    }
}
