/*
 * While its ad is on screen, each runner is registered by key in the companion's showing map.
 * AdDisplayCallback's dismissal calls adClosed, which removes the runner and runs its saved after
 * step once.
 */
package app.ads

import base.BaseActivity
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Shows the full-screen ad cached for adKey around an action: before, the ad, then after once it
 * closes.
 */
class TaskRunner(private val adKey: String) {

    // Set while this runner's ad is on screen, so repeated calls don't show it twice
    private var after: (() -> Unit)? = null

    fun execute(activity: BaseActivity, proceedWithoutAd: Boolean, before: () -> Unit, after: () -> Unit) {
        // While an ad is showing, the before and after lambdas of a new call are dropped.
        if (this.after != null) return
        val ad = LoadAdManager.getCachedAd(adKey)
        // If there is no ad, the ad is of another type, or the screen is not in front, the ad is
        // skipped; in that case after runs only when proceedWithoutAd is set.
        if ((ad is InterstitialAd || ad is AppOpenAd) && activity.shouldShow) {
            this.after = after
            showing[adKey] = this
            before()
            if (ad is InterstitialAd) ad.show(activity) else (ad as AppOpenAd).show(activity)
        } else if (proceedWithoutAd) {
            after()
        }
    }

    private fun closed() {
        val after = this.after ?: return
        // The field is cleared before after runs, so the runner can execute again, even from
        // inside after.
        this.after = null
        after()
    }

    companion object {
        private val showing = mutableMapOf<String, TaskRunner>()

        fun adClosed(adKey: String) {
            showing.remove(adKey)?.closed()
        }
    }
}
