package app.ads

import app.model.CachedAd as AdResult
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class PreloadCallback(
    private val adId: String,
    private val onResult: (AdResult?) -> Unit
) : AdListener() {

    /**
     * Failure reports null; success never calls onResult.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        onResult.invoke(null)
    }

    override fun onAdClicked() {
        AdStats.recordClick()
    }


}
