/*
 * Detects the app coming back to the foreground by counting started and stopped activities, and
 * then relaunches the splash screen as a warm load. Each read of callbacks builds a fresh Tracker.
 * A caller should therefore read it once and keep that instance, because a second read gives a
 * different object, which cannot unregister the first.
 */
package referrer

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.demo.newwifi.ac.MainActivity
import util.OverlayPermissionState

object ReferrerTracker {
    // A new tracker per registration, so each Application counts its own activities
    val callbacks: Application.ActivityLifecycleCallbacks
        get() = Tracker()

    /**
     * When the app comes back to the front after all its activities were stopped, the splash is
     * started again as a warm load (isColdLoad = false).
     */
    private class Tracker : Application.ActivityLifecycleCallbacks {
        // The number of activities between onStart and onStop. It goes back to 0 when no activity
        // of the app is started.
        private var started = 0
        private var inBackground = false

        override fun onActivityStarted(activity: Activity) {
            started++
            if (started == 1 && inBackground) {
                // The flag is cleared even when no splash follows, so a later return can trigger
                // the relaunch again.
                inBackground = false
                // Coming back from the overlay permission screen is not a return to the app
                if (activity !is MainActivity && !OverlayPermissionState.overlayRequested) {
                    // When MainActivity itself is the activity starting, nothing is launched, so
                    // the splash does not open over itself. Otherwise the new splash is started
                    // from the activity that has just come back.
                    activity.startActivity(Intent(activity, MainActivity::class.java).putExtra("isColdLoad", false))
                }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // A stop caused by rotation or another configuration change does not mark the app as
            // in the background, because the recreated activity starts again at once.
            started--
            if (started == 0 && !activity.isChangingConfigurations) inBackground = true
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
