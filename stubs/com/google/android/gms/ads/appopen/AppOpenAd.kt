// Stand-in for the mobile-ads SDK's AppOpenAd: loads answer with a stand-in ad, show() runs its callbacks.
package com.google.android.gms.ads.appopen

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenStandIn
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.StandIn

class AppOpenAd private constructor() : FullScreenStandIn() {
    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(error: LoadAdError) {}
    }

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1

        /**
         * Context, request and orientation are ignored, and the unit id alone decides fill.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, orientation: Int, callback: AppOpenAdLoadCallback) =
            StandIn.load(adUnitId, ::AppOpenAd, callback::onAdLoaded, callback::onAdFailedToLoad)
    }
}
