/*
 * A web page screen: it sets up the status bar, makes the back icon use BackClickListener, and
 * loads a fixed privacy page with JavaScript enabled.
 */
package com.demo.newwifi.ac

import base.BaseActivity
import com.netguard.wifi.analyzer.R
import kotlinx.android.synthetic.main.activity_web.*
import app.ui.home.BackClickListener

class WebAc : BaseActivity(R.layout.activity_web) {

    override fun setUp() {
        immersionBar().statusBarView(top).init()
        iv_back.setOnClickListener(BackClickListener(this))
        webview.settings.javaScriptEnabled = true
        webview.loadUrl("https://privacy.example/")
    }
}
