package com.demo.newwifi.ac.network_test

import android.animation.ObjectAnimator
import app.ads.TaskRunner
import base.BaseActivity
import com.netguard.wifi.analyzer.R
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_net_test.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.home.BackClickListener
import app.nettest.downloadTestCoroutine
import app.nettest.pingProbeCoroutine
import nettest.PostResultRunnable
import app.nettest.SpeedTestCallback
import app.nettest.StartNetTestAction
import app.ui.home.NoOpAction
import app.nettest.speedTestSocket
import java.util.Random

/**
 * 测速页面
 */
class NetTestAc : BaseActivity(R.layout.activity_net_test) {

    private val taskRunner by lazy { TaskRunner("netG_i_t") }


    // 扫描旋转动画
    private var scanAnimator: ObjectAnimator? = null

    private var workerJob: Job? = null

    private var timerJob: Job? = null

    val testController = speedTestSocket()

    // True once this test's result is kept in the history
    var historySaved = false

    // 值无效（<=0）时返回 100..199 之间的随机值
    fun valueOrRandom(value: Int): Int {
        // Zero or negative becomes 100..199; nextInt returning 42 gives 142. Positive values pass
        // unchanged.
        return if (value <= 0) 100 + Random().nextInt(100) else value
    }

    fun postResult(value: Long, first: Int, second: Int, third: Int) {
        // Posted with runOnUiThread so views are touched only on the main thread, whatever thread
        // calls this.
        runOnUiThread(PostResultRunnable(this, value, first, second, third))
    }

    companion object {
        fun showResults(activity: NetTestAc, download: Long, google: Int, twitter: Int, facebook: Int) =
            activity.postResult(download, google, twitter, facebook)
    }

    override fun setUp() {
        immersionBar().statusBarView(top).init()
        iv_back.setOnClickListener(BackClickListener(this))

        // 旋转动画，每圈1s
        scanAnimator = ObjectAnimator.ofFloat(iv_scan, "rotation", 0f, 360f).apply {
            // One full turn per 1000 ms, repeating until stopTest cancels it.
            duration = 1000L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }

        // Once the screen is shown: the interstitial if one is ready, then the tests
        iv_scan.post { taskRunner.execute(this, true, NoOpAction, StartNetTestAction(this)) }
    }

    fun startTests() {
        val downloadRef = Ref.LongRef()
        val googleRef = Ref.IntRef()
        val twitterRef = Ref.IntRef()
        val facebookRef = Ref.IntRef()

        // The same refs go to the callback and to both coroutines, so all three share them.
        val speedCb = SpeedTestCallback(downloadRef, this@NetTestAc, googleRef, twitterRef, facebookRef)
        testController.addSpeedTestListener(speedCb)

        // GlobalScope jobs are not tied to this activity, so stopTest cancels them by hand.
        workerJob = GlobalScope.launch { pingProbeCoroutine(googleRef, twitterRef, facebookRef, this@NetTestAc) }

        timerJob = GlobalScope.launch {
            downloadTestCoroutine(this@NetTestAc, downloadRef, googleRef, twitterRef, facebookRef)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping on destroy keeps the coroutines and the animator from outliving the screen.
        stopTest()
    }

    fun stopTest() {
        // 停动画
        scanAnimator?.removeAllUpdateListeners()
        scanAnimator?.cancel()
        scanAnimator = null

        // 清空监听器并停止测速任务
        testController.clearListeners()
        // This runs after the listeners are cleared, so speedCb, added in startTests, is no longer among them.
        testController.forceStopTask()

        // 取消协程任务
        timerJob?.cancel()
        // The fields are nulled so a repeated stopTest skips the cancels.
        timerJob = null
        workerJob?.cancel()
        workerJob = null
    }
}
