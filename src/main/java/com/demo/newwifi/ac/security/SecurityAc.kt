/*
 * Shows a rotating scan icon and a days-protected message, then starts background work that
 * depends on whether Wi-Fi is connected. Without Wi-Fi, one coroutine is launched. With Wi-Fi, the
 * SSID, local IP, link-speed text and BSSID are collected and passed to both a speed-test listener
 * and an analysis coroutine, and these two share one LongRef holder. postUiUpdate sends values to
 * the views on the UI thread, and onDestroy ends everything through releaseResources.
 */
package com.demo.newwifi.ac.security

import android.animation.ObjectAnimator
import android.util.Log
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ads.TaskRunner
import app.referrer.WifiHelper
import app.ui.home.BackClickListener
import kotlin.jvm.internal.Ref
import com.netguard.wifi.analyzer.R
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import base.BaseActivity
import app.nettest.speedTestSocket
import securityscan.ClearAndReportCoroutine
import securityscan.DownloadTestCoroutine
import securityscan.SpeedTestCallback
import securityscan.StarScanCoroutine
import securityscan.UiUpdateRunnable

class SecurityAc : BaseActivity(R.layout.activity_security) {

    val testController = speedTestSocket()
    val taskRunner by lazy {
        TaskRunner("netG_i_t")
    }

    private var scanAnimator: ObjectAnimator? = null
    private var speedJob: Job? = null
    private var analysisJob: Job? = null
    private var pollJob: Job? = null

    override fun setUp() {
        immersionBar().statusBarView(findViewById(R.id.top)).init()
        // Whole days since the stored "time" value, rounded down by integer division: 36 hours
        // gives 1 day. Any exception gives 1.
        val days = try { (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("time", 0L)) / 1000 / 60 / 60 / 24 } catch (e: Exception) { 1L }
        // A value of zero or less is shown as 1, so a fresh install never reads "0 days".
        findViewById<TextView>(R.id.iv_time).text =
            "You have been protected from Internet Access for ${if (days <= 0L) 1L else days} days"

        val scan = findViewById<AppCompatImageView>(R.id.iv_scan)
        // One full turn per second, restarted forever; the field lets releaseResources cancel it.
        scanAnimator = ObjectAnimator.ofFloat(scan, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }

        val wifiHelper = WifiHelper.getInstance(this)
        if (!wifiHelper.isConnectedToWifi) {
            pollJob = GlobalScope.launch { StarScanCoroutine(this@SecurityAc)() }
        } else {
            val ssid = wifiHelper.currentSsid
            val localIp = if (wifiHelper.isWifiEnabled) {
                // The address int is little-endian: lowest byte is the first octet
                wifiHelper.wifiManager?.connectionInfo?.ipAddress?.takeIf { it != 0 }?.let {
                    "${it and 0xff}.${it shr 8 and 0xff}.${it shr 16 and 0xff}.${it shr 24 and 0xff}"
                }.orEmpty()
            } else ""
            // Takes the text between "Max Supported Rx Link speed: " and ", Frequency" in the
            // connection info string. If either marker is missing, indexOf gives -1, substring
            // throws, and the result is "".
            val speed = try {
                val info = wifiHelper.wifiManager?.connectionInfo.toString()
                Log.e("qwer", info)
                val start = info.indexOf("Max Supported Rx Link speed: ")
                val end = info.indexOf(", Frequency")
                info.substring(start, end).replace("Max Supported Rx Link speed: ", "")
            } catch (e: Exception) { "" }
            val mac = wifiHelper.wifiManager?.connectionInfo?.bssid.toString()

            // The same holder instance goes to both the listener and the analysis coroutine, so
            // they share one value.
            val holder = Ref.LongRef()
            // The listener is registered before the download coroutine starts.
            testController.addSpeedTestListener(SpeedTestCallback(holder, this, ssid, localIp, speed, mac))
            speedJob = GlobalScope.launch { DownloadTestCoroutine(this@SecurityAc)() }
            analysisJob = GlobalScope.launch { ClearAndReportCoroutine(this@SecurityAc, holder, ssid, localIp, speed, mac)() }
        }

        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(BackClickListener(this))
    }

    companion object {
        const val ZERO = 0
        fun postUiUpdate(
            activity: SecurityAc,
            speed: Long,
            wifiName: String,
            wifiIp: String,
            maxSpeed: String?,
            wifiMac: String?
        ) {
            // GlobalScope.launch without a dispatcher runs on background threads, so view updates
            // are posted to the main thread.
            activity.runOnUiThread(
                UiUpdateRunnable(
                    activity,
                    speed,
                    wifiName,
                    wifiIp,
                    maxSpeed,
                    wifiMac
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    /**
     * GlobalScope jobs are not tied to the activity and keep running until cancelled here. Nulling
     * the fields makes a second call do nothing for the animator and the jobs.
     */
    fun releaseResources() {
        scanAnimator?.removeAllUpdateListeners()
        scanAnimator?.cancel()
        scanAnimator = null

        // Listeners are removed before the task is stopped, so the callback that holds this
        // activity is detached first.
        testController.clearListeners()
        testController.forceStopTask()

        analysisJob?.cancel(); analysisJob = null
        speedJob?.cancel();  speedJob = null
        pollJob?.cancel();   pollJob = null
    }
}
