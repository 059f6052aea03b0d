/*
 * Mirrors each animator value into the launch progress bar and decides when the launch should
 * finish.
 */
package app.ui.home

import android.animation.ValueAnimator
import android.widget.ProgressBar
import com.demo.newwifi.ac.MainActivity
import com.netguard.wifi.analyzer.R

/**
 * Обновляет прогресс запуска по значению анимации.
 */
class LaunchProgressListener(private val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        activity.findViewById<ProgressBar>(R.id.launch_progress).progress = value
        // Converts the value to tenths: 35 gives 3.5, truncated to 3; 15 gives 1.
        val currentProgress = (value / 100f * 10).toInt()
        // Tenths 2 to 9 call execute on every such update; 10, at value 100, finishes directly;
        // below 2 does nothing.
        if (currentProgress in 2 until 10) {
            activity.taskRunner.value.execute(
                activity,
                false,
                CancelLaunchAnimation(activity),
                LaunchFinishAction(activity),
            )
        } else if (currentProgress >= 10) {
            activity.finishLaunch()
        }
    }
}
