// Shared part of the mobile-ads (Google Mobile Ads SDK) stand-in: loads answer on the main looper, shows run the callbacks.
package com.google.android.gms.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper

internal object StandIn {
    private fun post(run: () -> Unit) = Handler(Looper.getMainLooper()).post(run)

    // A unit id starting with "fail" gets no fill, so tests can take the fall-through path.
    fun <T> load(adUnitId: String, ad: () -> T, loaded: (T) -> Unit, failed: (LoadAdError) -> Unit) {
        post { if (adUnitId.startsWith("fail")) failed(LoadAdError(3, "No fill")) else loaded(ad()) }
    }

    /**
     * Every paid event reports zero micros in USD, not real earnings as in the SDK.
     */
    fun impression(paid: OnPaidEventListener?) = paid?.onPaidEvent(AdValue(0, "USD", 0L))

    fun show(callback: FullScreenContentCallback?, paid: OnPaidEventListener?) {
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        impression(paid)
        // Dismissal comes on the next main-looper turn with no user action.
        post { callback?.onAdDismissedFullScreenContent() }
    }
}

// What the stand-in full-screen ads (InterstitialAd, AppOpenAd) share: their callbacks, and show() running them.
abstract class FullScreenStandIn {
    private var callback: FullScreenContentCallback? = null
    private var paid: OnPaidEventListener? = null
    val responseInfo = ResponseInfo("admob")

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }

    fun setOnPaidEventListener(listener: OnPaidEventListener?) { paid = listener }

    fun show(activity: Activity) = StandIn.show(callback, paid)
}
