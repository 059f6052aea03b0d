package util

/**
 * App-wide switches for the ad flow.
 */
object AppFlags {
    // Whether a native ad may show right after an interstitial ad
    var showNativeAfterInterstitialAd = false
}
