/*
 * Handles an app-open ad load the same way: success stores the IP and city under adId, attaches
 * the display callback and passes a timestamped CachedAd; failure passes null.
 */
package app.ads

import app.model.AdInfo
import app.model.CachedAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class NativeLoadCallback(
    private val adId: String,
    private val onLoaded: (CachedAd?) -> Unit,
    private val adInfo: AdInfo
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        LoadAdManager.requestIps[adId] = LoadAdManager.getCurrentIp()
        LoadAdManager.requestCities[adId] = LoadAdManager.getCurrentCity()
        ad.setFullScreenContentCallback(AdDisplayCallback(adId, ad, adInfo))
        onLoaded.invoke(CachedAd(System.currentTimeMillis(), ad))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        onLoaded.invoke(null)
    }

}
