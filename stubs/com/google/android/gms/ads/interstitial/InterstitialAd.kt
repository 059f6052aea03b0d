// Stand-in for the mobile-ads SDK's InterstitialAd: loads answer with a stand-in ad, show() runs its callbacks.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.StandIn

class InterstitialAd private constructor() {
    private var callback: FullScreenContentCallback? = null
    private var paid: OnPaidEventListener? = null
    val responseInfo = ResponseInfo("admob")

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }

    fun setOnPaidEventListener(listener: OnPaidEventListener?) { paid = listener }

    fun show(activity: Activity) = StandIn.show(callback, paid)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            StandIn.load(adUnitId, ::InterstitialAd, callback::onAdLoaded, callback::onAdFailedToLoad)
    }
}
