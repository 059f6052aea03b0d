/*
 * Connects a shown full-screen ad to LoadAdManager and TaskRunner. Paid events go to reportAdEvent
 * with the placement id and the ad info. Showing the ad clears its cache slot and loads a
 * replacement, and dismissing it lets the waiting TaskRunner run its after step.
 */
package app.ads

import app.model.AdInfo
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Show lifecycle of a full-screen ad (InterstitialAd or AppOpenAd) loaded for the placement adId.
 */
class AdDisplayCallback(
    private val adId: String,
    ad: Any,
    private val adInfo: AdInfo
) : FullScreenContentCallback() {

    /**
     * Ad objects of any other type get no paid-event listener.
     */
    init {
        when (ad) {
            is InterstitialAd -> ad.setOnPaidEventListener { LoadAdManager.reportAdEvent(adId, it, ad.responseInfo, adInfo) }
            is AppOpenAd -> ad.setOnPaidEventListener { LoadAdManager.reportAdEvent(adId, it, ad.responseInfo, adInfo) }
        }
    }

    override fun onAdShowedFullScreenContent() {
        // The shown ad can't be shown again, so a replacement is loaded.
        AdStats.recordShow()
        LoadAdManager.clearCache(adId)
        LoadAdManager.loadAd(adId, true)
    }

    override fun onAdClicked() {
        AdStats.recordClick()
    }

    override fun onAdDismissedFullScreenContent() {
        // adClosed looks up the runner registered under this same id, so adId must match the key
        // that the TaskRunner used.
        TaskRunner.adClosed(adId)
    }
}
