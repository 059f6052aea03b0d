/*
 * Fills a native ad layout, in an activity or a dialog view, with the cached NativeAd for adKey
 * once one appears. Each show method starts a main-thread coroutine, stored in job, that waits 300
 * ms and then checks the cache every second while its host still wants an ad. On a hit it destroys
 * the ad bound earlier, binds the asset views, hides the placeholder and calls release. cancelJob
 * stops a pending poll.
 */
package app.ads

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import base.BaseActivity
import base.DialogRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.netguard.wifi.analyzer.R
import ext.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ShowNativeAd(val adKey: String) {

    /**
     * Ad currently bound to a layout; destroyed when a newer one replaces it.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Handle of the latest polling coroutine; cancelJob cancels and clears it.
     */
    var job: Job? = null
    // Ad keys whose layout also shows the media view
    private val enabledKeys = arrayListOf(
        "netG_n_result",
        "netG_ccb",
        "netG_re",
    )

    fun showAc(baseAc: BaseActivity) {
        // Requests a load first so the poll below can pick the ad up once it is cached.
        LoadAdManager.loadAd(adKey, true)
        // Stops an earlier poll so two loops do not bind the same layout.
        cancelJob()
        job = GlobalScope.launch(Dispatchers.Main) {
            // Short wait before the first check; if the host no longer wants an ad by then, the
            // loop never starts.
            delay(300)
            if (!baseAc.shouldShow) return@launch
            while (isActive) {
                val nativeAd = LoadAdManager.getCachedAd(adKey)
                // shouldShow is checked on every pass, so while the host is not showing the loop
                // keeps waiting without binding; a cached ad of another type is skipped.
                if (baseAc.shouldShow && nativeAd != null && nativeAd is NativeAd) {
                    // Cancelling its own coroutine only marks it: the rest of this block still
                    // runs, and the delay below then throws, so each loop binds at most once.
                    cancel()
                    // Frees the previously shown ad before the new one takes its place.
                    this@ShowNativeAd.nativeAd?.destroy()
                    this@ShowNativeAd.nativeAd = nativeAd
                    val adView: NativeAdView = baseAc.findViewById(R.id.native_ad)
                    adView.iconView = baseAc.findViewById(R.id.native_logo)
                    val iconView = adView.iconView as ImageFilterView
                    iconView.setImageDrawable(nativeAd.icon?.drawable)
                    adView.callToActionView = baseAc.findViewById(R.id.native_install)
                    val callToActionView = adView.callToActionView as AppCompatTextView
                    callToActionView.text = nativeAd.callToAction
                    // Only keys in enabledKeys bind the cover media view; other layouts show just
                    // icon and text.
                    if (enabledKeys.contains(adKey)) {
                        adView.mediaView = baseAc.findViewById(R.id.native_cover)
                        nativeAd.mediaContent?.let { mediaContent ->
                            adView.mediaView?.let { mediaView ->
                                mediaView.setMediaContent(mediaContent)
                                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                mediaView.outlineProvider = MediaOutlineProvider()
                            }
                        }
                    }
                    adView.bodyView = baseAc.findViewById(R.id.native_desc)
                    val bodyView = adView.bodyView as AppCompatTextView
                    bodyView.text = nativeAd.body
                    adView.headlineView = baseAc.findViewById(R.id.native_title)
                    val titleView = adView.headlineView as AppCompatTextView
                    titleView.text = nativeAd.headline
                    // Called after all asset views are assigned, so the view has every asset set
                    // when the ad is attached.
                    adView.setNativeAd(nativeAd)
                    val defaultView: View = baseAc.findViewById(R.id.native_default)
                    // Hides the placeholder shown while waiting.
                    defaultView.setVisible(false)
                    release()
                }
                delay(1000)
            }
        }
    }

    /**
     * Same polling as showAc for a dialog's view, but it does not request a load first and never
     * binds the media view.
     */
    fun showDialog(request: DialogRequest, view: View) {
        // Kept in job, so cancelJob stops it.
        job = GlobalScope.launch(Dispatchers.Main) {
            delay(300)
            // A dialog that no longer wants an ad after the wait ends the coroutine at once.
            if (request.shouldShow.not()) return@launch
            while (isActive) {
                val nativeAd = LoadAdManager.getCachedAd(adKey)
                if (request.shouldShow && nativeAd != null && nativeAd is NativeAd) {
                    cancel()
                    this@ShowNativeAd.nativeAd?.destroy()
                    this@ShowNativeAd.nativeAd = nativeAd
                    val adView: NativeAdView = view.findViewById(R.id.native_ad)
                    adView.iconView = view.findViewById(R.id.native_logo)
                    val iconView = adView.iconView as ImageFilterView
                    iconView.setImageDrawable(nativeAd.icon?.drawable)
                    adView.callToActionView = view.findViewById(R.id.native_install)
                    val callToActionView = adView.callToActionView as AppCompatTextView
                    callToActionView.text = nativeAd.callToAction
                    adView.bodyView = view.findViewById(R.id.native_desc)
                    val bodyView = adView.bodyView as AppCompatTextView
                    bodyView.text = nativeAd.body
                    adView.headlineView = view.findViewById(R.id.native_title)
                    val titleView = adView.headlineView as AppCompatTextView
                    titleView.text = nativeAd.headline
                    adView.setNativeAd(nativeAd)
                    val defaultView: View = view.findViewById(R.id.native_default)
                    defaultView.setVisible(false)
                    release()
                }
                delay(1000)
            }
        }
    }

    /**
     * Runs once per bind: counts the show, removes the used ad from the cache, requests a
     * replacement and turns adKey off in AdStats.
     */
    private fun release() {
        AdStats.recordShow()
        LoadAdManager.clearCache(adKey)
        LoadAdManager.loadAd(adKey, true)
        AdStats.setEnabled(adKey, false)
    }

    /**
     * Also clears job when no poll is running.
     */
    fun cancelJob() {
        job?.cancel()
        job = null
    }

}
