// Stand-in for the mobile-ads SDK's NativeAdOptions: the stand-in ads have no AdChoices icon to place.
package com.google.android.gms.ads.nativead

class NativeAdOptions private constructor() {
    class Builder {
        fun setAdChoicesPlacement(placement: Int) = this
        fun build() = NativeAdOptions()
    }

    companion object {
        const val ADCHOICES_BOTTOM_LEFT = 3
    }
}
