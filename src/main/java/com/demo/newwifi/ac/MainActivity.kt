/*
 * The splash screen. On setup it resets local ad counters and turns every switch on, preloads ads,
 * stores the first-open time, starts an install-referrer query if no referrer is saved, and runs a
 * 10-second progress animation that reports to LaunchProgressListener. finishLaunch ends the
 * splash only once and hands off to routeByReferrer. Paid referrers may be split into groups A and
 * B, and group B opens VpnHomeAc. Every other case goes to routeNextScreen, which opens HomeAc
 * with or without the VPN dialog flag. The animator is paused and resumed with the activity and
 * released on destroy.
 */
package com.demo.newwifi.ac

import android.animation.ValueAnimator
import android.content.Intent
import android.view.KeyEvent
import android.view.animation.LinearInterpolator
import app.ads.AdStats
import app.ads.LoadAdManager
import app.ads.TaskRunner
import base.AppContext
import base.BaseActivity
import com.android.installreferrer.api.InstallReferrerClient
import com.demo.newwifi.ac.vpn.VpnHomeAc
import com.netguard.wifi.analyzer.R
import com.tencent.mmkv.MMKV
import remoteconfig.AppConfig
import app.ui.home.CancelLaunchAnimation
import app.ui.home.LaunchProgressListener
import app.vpn.VpnStatus
import app.referrer.ReferrerStateListener
import app.referrer.ReferrerUtil
import java.util.Random

/** 启动/闪屏页 */
class MainActivity : BaseActivity(R.layout.activity_main) {

    // 识别是否冷加载（决定路由策略）
    private var coldLoad: Boolean = true

    // 启动页进度动画
    var animator: ValueAnimator? = null

    /**
     * Created only if something touches it: LaunchProgressListener does, from 20%.
     */
    val taskRunner = lazy { TaskRunner("netG_open") }

    override fun setUp() {

        // A missing extra counts as a cold load. Only routeMode "2" and referrerRoute "1" depend
        // on this value.
        coldLoad = intent.getBooleanExtra("isColdLoad", true)

        // 本地统计初始化：恢复点击/展示计数，并将全部开关置为 true
        AdStats.loadCounts()
        // Only keys already in the map are set to true; no new keys are added.
        for (k in AdStats.switches.keys){
            AdStats.switches[k] = true
        }
        LoadAdManager.preloadAll()

        // 记录首次打开时间
        if (MMKV.defaultMMKV().decodeLong("time",0L) == 0L){
            // This is written only while the stored value is 0, so later launches keep the
            // first-open timestamp.
            MMKV.defaultMMKV().encode("time",System.currentTimeMillis())
        }
        //搜集归因
        val referrer = MMKV.defaultMMKV().decodeString("wifi_referrer", "")?:""
        // A null or empty stored referrer starts a query. The client is passed to
        // ReferrerStateListener so the callback has it.
        if (referrer.isEmpty()){
            val referrerClient = InstallReferrerClient.newBuilder(AppContext.get()).build()
            referrerClient.startConnection(ReferrerStateListener(referrerClient))
        }
        //闪屏进度动画，10s
        animator = ValueAnimator.ofInt(0, 100).apply {
            // The value rises linearly, for example to 50 after 5 s of running time. Pauses
            // stretch the wall-clock time.
            duration = 10_000
            interpolator = LinearInterpolator()
            addUpdateListener(LaunchProgressListener(this@MainActivity))
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel so LaunchProgressListener gets no further updates
        // for a destroyed activity.
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the current value, so the 10 s counts only the time the splash is in the
        // foreground.
        animator?.pause()
    }

    override fun onResume() {
        super.onResume()
        animator?.resume()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key-up is reported as handled and super is never called, so Back does not leave the
        // splash. Other keys return false.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    /**
     * 普通路由：按配置、VPN 状态与归因条件决定是否显示 VPN 弹窗
     */
    fun routeNextScreen() {
        // Mode "1" shows the guide whenever the VPN is available and the referrer check passes.
        // Mode "2" also needs a cold load. Any other mode or failed condition reaches the final
        // openHome(false).
        if (AppConfig.routeMode == "1" && VpnStatus.isAvailable() && ReferrerUtil.shouldUseReferrer()) {
            openHome(showInstallGuide = true)
            return
        }
        if (AppConfig.routeMode == "2" && coldLoad && VpnStatus.isAvailable() && ReferrerUtil.shouldUseReferrer()) {
            openHome(showInstallGuide = true)
            return
        }
        openHome(showInstallGuide = false)
    }

    /**
     * 基于归因参数的分流（A/B）
     * - 命中关键词且满足“冷加载”或“强制=2”时，按随机阈值分 A/B
     * - A → 普通路由；B → 打开 VpnHomeAc（auto=true）
     */
    fun routeByReferrer() {
        // An unpaid referrer skips the A/B logic entirely.
        val matched = ReferrerUtil.isPaidReferrer()
        if (!matched) {
            routeNextScreen()
            return
        }

        // For example, referrerRoute "1" on a warm load draws nothing, and any earlier userGroup
        // stays in effect.
        val needAB = (coldLoad && AppConfig.referrerRoute == "1") || (AppConfig.referrerRoute == "2")
        if (needAB) {
            val rand = Random().nextInt(100)
            // An unparseable threshold becomes 0. rand is in 0..99, so a threshold of 30 gives B
            // for 31 of the 100 values. A threshold of 0 still gives B when rand is 0.
            val threshold = runCatching { AppConfig.randomThreshold.toInt() }.getOrElse { 0 }
            AppConfig.userGroup = if (threshold >= rand) "B" else "A"
        }

        // No draw happened here and no group is stored, so the normal route applies.
        if (AppConfig.userGroup.isEmpty()) {
            routeNextScreen()
            return
        }

        // A connected VPN sends every group to HomeAc without the dialog.
        if (VpnStatus.isConnected()) {
            openHome(showInstallGuide = false)
            return
        }
        // Group A falls through to routeNextScreen below.
        if (AppConfig.userGroup == "B") {
            val vpnIntent = Intent(this, VpnHomeAc::class.java)
            vpnIntent.putExtra("auto", true)
            startActivity(vpnIntent)
            finish()
            return
        }
        routeNextScreen()
    }

    /**
     * Guards finishLaunch so routing and finish happen once even if it is called repeatedly.
     */
    private var launchFinished = false

    /** Ends the splash once: stops the progress animation if it still runs, then routes. */
    fun finishLaunch() {
        if (launchFinished) return
        launchFinished = true
        // CancelLaunchAnimation runs only while the animation is still going, for example when the
        // launch ends before reaching 100.
        if (animator?.isRunning == true) CancelLaunchAnimation(this)()
        routeByReferrer()
    }

    /** 跳转主页并透传是否显示 VPN 弹窗的标志 */
    fun openHome(showInstallGuide: Boolean) {
        val i = Intent(this, HomeAc::class.java)
        // The extra key is "showVpnDialog", not the parameter's name.
        i.putExtra("showVpnDialog", showInstallGuide)
        startActivity(i)
        finish()
    }
}
