package com.demo.newwifi.ac.network_test

import android.animation.ObjectAnimator
import app.ads.TaskRunner
import base.BaseActivity
import com.netguard.wifi.analyzer.R
import collections.o_2
import collections.p_2
import kotlinx.android.synthetic.main.activity_net_test.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.home.BackClickListener
import app.nettest.DownloadTestCoroutine
import app.nettest.PingProbeCoroutine
import nettest.PostResultRunnable
import app.nettest.SpeedTestCallback
import qb.e_2
import java.util.Random

/**
 * 测速页面
 */
class NetTestAc : BaseActivity(R.layout.activity_net_test) {

    private val idStat by lazy { TaskRunner("netG_i_t") }


    // 扫描旋转动画
    private var scanAnimator: ObjectAnimator? = null

    private var workerJob: Job? = null

    private var timerJob: Job? = null

    private val testController = e_2()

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



        val sp = p_2()
        val hG = o_2()
        val hT = o_2()
        val hF = o_2()

        // The same sp, hG, hT and hF objects go to the callback and to both coroutines, so all
        // three share them.
        val speedCb = SpeedTestCallback(sp, this@NetTestAc, hG, hT, hF)
        testController.d.add(speedCb)

        // GlobalScope jobs are not tied to this activity, so stopTest cancels them by hand.
        val ctx = GlobalScope

        workerJob = ctx.launch(block = PingProbeCoroutine(hG,hT,hF,this@NetTestAc))

        timerJob  = ctx.launch(block = DownloadTestCoroutine(this@NetTestAc
                ,sp,hG,hT,hF))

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
        testController.d.clear()
        // This runs after d is cleared, so speedCb, added in setUp, is no longer in d.
        testController.h.w()

        // 取消协程任务
        timerJob?.cancel(null)
        // The fields are nulled so a repeated stopTest skips the cancels.
        timerJob = null
        workerJob?.cancel(null)
        workerJob = null
    }
}
