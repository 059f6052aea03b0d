// Stand-in for the mobile-ads SDK's AdRequest: carries nothing the stand-in needs.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        /**
         * The device id is dropped.
         */
        fun addTestDevice(deviceId: String) = this
        fun build() = AdRequest()
    }
}
