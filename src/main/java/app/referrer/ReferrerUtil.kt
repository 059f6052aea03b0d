/*
 * Decides whether referrer-based behaviour applies, using the saved install referrer and the
 * remote referrerType setting.
 */
package app.referrer

import com.tencent.mmkv.MMKV
import remoteconfig.AppConfig

/**
 * google referrer util
 */
object ReferrerUtil {

    /**
     * A missing key or a null value gives an empty string, which contains none of the markers, so
     * the substring checks return false.
     */
    fun getWifiReferrer(): String = MMKV.defaultMMKV().decodeString("wifi_referrer","")?:""

    fun isPaidReferrer(): Boolean {
        val referrer = getWifiReferrer()
        return referrer.contains("fb4a") ||
                referrer.contains("gclid") ||
                referrer.contains("not%20set") ||
                referrer.contains("youtubeads") ||
                referrer.contains("%7B%22")
    }

    fun shouldUseReferrer(): Boolean {
        val referrerType = AppConfig.referrerType
        // For example, type "3" with a referrer containing "facebook" is true, type "2" needs a
        // paid marker, type "1" is always true and any other value is false.
        return when (referrerType) {
            "3" -> {
                val wifiReferrer = getWifiReferrer()
                wifiReferrer.contains("fb4a") || wifiReferrer.contains("facebook")
            }
            "2" -> {
                isPaidReferrer()
            }
            "1" -> {
                true
            }
            else -> {
                false
            }
        }
    }
}
