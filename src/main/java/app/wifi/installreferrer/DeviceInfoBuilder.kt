/*
 * Gathers device, locale, network and app details into one JSONObject under short fixed keys,
 * which serves as the body of the upload requests. getAndroidId is used twice: once as the raw
 * value and once as an MD5 hex digest. Most lookups that can throw are wrapped, so a failure
 * yields an empty string or "no" instead of aborting the build. The IP comes from GeoInfo, so it
 * stays empty unless CountryIpCallback has already stored one.
 */
package app.wifi.installreferrer

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import org.json.JSONObject
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

object DeviceInfoBuilder {
    fun getAndroidId(context: Context): String {
        return try {
            val androidId = Settings.Secure.getString(context.contentResolver,
                    Settings.Secure.ANDROID_ID)
            // One specific fixed ID value is mapped to an empty string, as are a null result and
            // any exception.
            if ("9774d56d682e549c" == androidId) {
                ""
            } else androidId ?: ""
        } catch (ignored: Exception) {
            ""
        }
    }

    fun buildDeviceInfo(context: Context):JSONObject {
        //系统信息
        val client = JSONObject()
        // The advertising ID call blocks and must not run on the main thread; any failure leaves
        // the field empty.
        val excel: String = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) {
            ""
        }
        client.put("excel", excel)
        client.put("ninety", "juke")
        client.put("luke", 100)
        client.put("scorn", getAndroidId(context))

        // Reports wifi or mobile only for a connected active network; other types, no network or
        // an error all give no.
        client.put("locomote", try {
            val connectionManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectionManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    "wifi"
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    "mobile"
                } else {
                    "no"
                }
            } else {
                "no"
            }
        } catch (e: Exception) {
            "no"
        })
        client.put("clement", Build.MODEL)
        client.put("hemlock", System.currentTimeMillis())
        client.put("anteater", UUID.randomUUID().toString())
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(displayMetrics)
        client.put("cookery", displayMetrics.density.toString())
        client.put("modern", Build.MANUFACTURER)
        client.put("tight", Locale.getDefault().country)
        // Raw offset in whole hours, truncated toward zero: a UTC+5:30 zone gives 19800000 / 3600
        // / 1000 = 5, and daylight saving is not included.
        client.put("floury", TimeZone.getDefault().rawOffset / 3600 / 1000)
        val locale = Locale.getDefault()
        client.put("slough", locale.language + "_" + locale.country)
        client.put("forfeit", context.packageName)
        client.put("braniff", Build.BRAND)

        // If MD5 is unavailable, the raw Android ID is sent instead of the digest.
        var androidId = getAndroidId(context)
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            messageDigest.update(androidId.toByteArray(Charsets.UTF_8))
            val bytes = messageDigest.digest()
            val sb = StringBuffer("")
            for (b in bytes) {
                // Kotlin bytes are signed, so adding 256 maps -128..-1 to 128..255; for example
                // byte -16 becomes 240, printed as f0.
                val replace = if (b < 0) {
                    b + 256
                } else {
                    b.toInt()
                }
                // Pads single hex digits so each byte takes two characters, for example 10 becomes
                // 0a, giving a 32-character result.
                if (replace < 16) {
                    sb.append("0")
                }
                sb.append(Integer.toHexString(replace))
            }
            androidId = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        client.put("sleeve", androidId)
        client.put("guam", context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).versionName)
        client.put("tonsil", Build.VERSION.RELEASE)
        client.put("mixup", GeoInfo.ip)
        client.put("agone", try {
            val service = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Operator MCC+MNC string, or empty if unavailable.
            service.networkOperator ?: ""
        } catch (e: Exception) {
            ""
        })
        return client
    }
}
