package app.ads

import app.model.AdInfo as AdCallback
import app.model.CachedAd as AdResult
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class NativeLoadCallback(
    private val adId: String,
    private val onLoaded: (AdResult?) -> Unit,
    private val adCallback: AdCallback
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        LoadAdManager.requestNonces[adId] = LoadAdManager.getImpressionNonce()
        LoadAdManager.impressionNonces[adId] = LoadAdManager.getRequestNonce()
        ad.setFullScreenContentCallback(AdDisplayCallback(adId, ad, adCallback))
        // Load time is stored with the ad so its age can be checked later.
        onLoaded.invoke(AdResult(System.currentTimeMillis(), ad))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // Failure reports null; the error details are dropped.
        onLoaded.invoke(null)
    }

}
