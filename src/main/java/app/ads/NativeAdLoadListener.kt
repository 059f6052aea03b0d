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
        LoadAdManager.requestNonces[type] = LoadAdManager.getImpressionNonce()
        LoadAdManager.impressionNonces[type] = LoadAdManager.getRequestNonce()
        ad.setOnPaidEventListener { LoadAdManager.reportAdEvent(type, it, ad.responseInfo, adInfo) }
        listener.invoke(CachedAd(System.currentTimeMillis(), ad))
    }
}
