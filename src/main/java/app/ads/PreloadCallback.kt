/*
 * Listener that reports a failed load as a null result and counts clicks; onAdLoaded is not
 * overridden, so only failures reach onResult.
 */
package app.ads

import app.model.CachedAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class PreloadCallback(
    private val adId: String,
    private val onResult: (CachedAd?) -> Unit
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        onResult.invoke(null)
    }

    override fun onAdClicked() {
        AdStats.recordClick()
    }


}
