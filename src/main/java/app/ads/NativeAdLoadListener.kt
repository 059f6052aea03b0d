/*
 * Handles a loaded native ad: it records the current IP and city under the placement type, sends
 * paid events to reportAdEvent, and passes the ad with its load time to the listener.
 */
package app.ads

import app.model.AdInfo
import app.model.CachedAd
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdLoadListener(
    private val type: String,
    private val listener: (CachedAd?) -> Unit,
    private val adInfo: AdInfo
) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(ad: NativeAd) {
        LoadAdManager.requestIps[type] = LoadAdManager.getCurrentIp()
        LoadAdManager.requestCities[type] = LoadAdManager.getCurrentCity()
        ad.setOnPaidEventListener { LoadAdManager.reportAdEvent(type, it, ad.responseInfo, adInfo) }
        listener.invoke(CachedAd(System.currentTimeMillis(), ad))
    }
}
