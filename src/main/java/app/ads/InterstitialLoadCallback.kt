package app.ads

import app.model.AdInfo as AdCallback
import app.model.CachedAd as AdResult
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(
    private val adId: String,
    private val onLoaded: (AdResult?) -> Unit,
    private val adCallback: AdCallback
) : InterstitialAdLoadCallback() {

    /**
     * The display callback is attached before the ad reaches onLoaded, so it is in place whenever
     * the caller shows the ad.
     */
    override fun onAdLoaded(ad: InterstitialAd) {
        LoadAdManager.requestNonces[adId] = LoadAdManager.getImpressionNonce()
        LoadAdManager.impressionNonces[adId] = LoadAdManager.getRequestNonce()
        ad.setFullScreenContentCallback(AdDisplayCallback(adId, ad, adCallback))
        onLoaded.invoke(AdResult(System.currentTimeMillis(), ad))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // The error is dropped; callers only see null.
        onLoaded.invoke(null)
    }

}
