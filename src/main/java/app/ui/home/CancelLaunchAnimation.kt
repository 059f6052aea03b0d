/*
 * Stops the launch animator, clears MainActivity's reference to it and fills the launch progress
 * bar to 100.
 */
package app.ui.home

import android.widget.ProgressBar
import com.demo.newwifi.ac.MainActivity
import com.netguard.wifi.analyzer.R

/**
 * Останавливает анимацию запуска и выставляет прогресс в 100.
 */
class CancelLaunchAnimation(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.animator?.removeAllUpdateListeners()
        activity.animator?.cancel()
        // Clearing the reference makes a repeated call skip both animator steps.
        activity.animator = null
        activity.findViewById<ProgressBar>(R.id.launch_progress).progress = 100
    }
}
