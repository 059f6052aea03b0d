// Stand-in for the mobile-ads SDK's AdListener (native ad events).
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdClicked() {}
}
