/*
 * Handles the outcome of an interstitial ad load: success records the current IP and city under
 * adId, attaches an AdDisplayCallback for full-screen events and passes a timestamped CachedAd to
 * onLoaded; failure passes null.
 */
package app.ads

import app.model.AdInfo
import app.model.CachedAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(
    private val adId: String,
    private val onLoaded: (CachedAd?) -> Unit,
    private val adInfo: AdInfo
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        LoadAdManager.requestIps[adId] = LoadAdManager.getCurrentIp()
        LoadAdManager.requestCities[adId] = LoadAdManager.getCurrentCity()
        ad.setFullScreenContentCallback(AdDisplayCallback(adId, ad, adInfo))
        // Pairs the ad with its load time in epoch milliseconds.
        onLoaded.invoke(CachedAd(System.currentTimeMillis(), ad))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        onLoaded.invoke(null)
    }

}
