// Stand-in for the mobile-ads SDK's AdLoader: every load answers with a plain stand-in NativeAd.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(private val builder: Builder) {

    fun loadAd(request: AdRequest) = with(builder) {
        StandIn.load(adUnitId, { NativeAd(adUnitId, adListener) }, { loaded?.onNativeAdLoaded(it) }, { adListener?.onAdFailedToLoad(it) })
    }

    class Builder(context: Context, internal val adUnitId: String) {
        internal var loaded: NativeAd.OnNativeAdLoadedListener? = null
        internal var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { loaded = listener }
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        /**
         * The options are dropped, while the SDK applies them to the loaded ads.
         */
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun build() = AdLoader(this)
    }
}
