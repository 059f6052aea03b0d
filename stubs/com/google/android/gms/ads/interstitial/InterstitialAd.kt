// Stand-in for the mobile-ads SDK's InterstitialAd: loads answer with a stand-in ad, show() runs its callbacks.
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenStandIn
import com.google.android.gms.ads.StandIn

class InterstitialAd private constructor() : FullScreenStandIn() {
    companion object {
        /**
         * Context and request are ignored, and only the unit id decides fill.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            StandIn.load(adUnitId, ::InterstitialAd, callback::onAdLoaded, callback::onAdFailedToLoad)
    }
}
