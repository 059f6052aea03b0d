// Stand-in for the mobile-ads SDK's NativeAdView: binding an ad counts its impression; the call to action clicks it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var iconView: View? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var mediaView: MediaView? = null

    fun setNativeAd(ad: NativeAd) {
        // Only the call-to-action view takes clicks, while the SDK makes every asset view
        // clickable.
        callToActionView?.setOnClickListener { ad.click() }
        ad.impression()
    }
}
