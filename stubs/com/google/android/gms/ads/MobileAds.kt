// Stand-in for the mobile-ads SDK's MobileAds: nothing to start.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {}
}
