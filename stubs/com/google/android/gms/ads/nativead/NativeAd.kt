// Stand-in for the mobile-ads SDK's NativeAd: plain texts and solid-colour images; an impression fires the paid event.
package com.google.android.gms.ads.nativead

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.StandIn

class NativeAd internal constructor(adUnitId: String, private val adListener: AdListener?) {
    val headline: String? = "Stand-in ad"
    val body: String? = "Ad unit $adUnitId"
    val callToAction: String? = "Open"
    val icon: Image? = Image(ColorDrawable(Color.rgb(255, 152, 0)))
    val mediaContent: MediaContent? = MediaContent(ColorDrawable(Color.rgb(96, 125, 139)))
    val responseInfo = ResponseInfo("admob")
    private var paid: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) { paid = listener }

    /**
     * Only drops the paid listener and keeps the ad listener, so clicks still reach it.
     */
    fun destroy() { paid = null }

    internal fun impression() = StandIn.impression(paid)

    internal fun click() = adListener?.onAdClicked()

    class Image(val drawable: Drawable?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}
