/*
 * Builds the install-referrer section of an upload and posts the full request data as JSON. Two
 * MMKV flags, set by ReferrerUploadCallback after a successful upload, make report return early:
 * one is checked when the referrer is null and the other when it is present. The section is
 * written into the caller's requestData under rave, so that object is mutated before it is posted.
 */
package app.wifi.installreferrer

import android.os.Build
import android.webkit.WebSettings
import base.AppContext
import com.android.installreferrer.api.ReferrerDetails
import com.lzy.okgo.OkGo
import com.tencent.mmkv.MMKV
import org.json.JSONObject

object InstallReferrerReporter {
    fun report(referrer: ReferrerDetails?, requestData: JSONObject) {
        if (referrer == null && MMKV.defaultMMKV().decodeInt("wifi_no_referrer") == 1) {
            return
        }
        if (referrer != null && MMKV.defaultMMKV().decodeInt("wifi_has_referrer") == 1) {
            return
        }
        val client = JSONObject()
        client.put("clock", "build/" + Build.VERSION.RELEASE)
        client.put("that", WebSettings.getDefaultUserAgent(AppContext.get()))
        client.put("festoon", "kinetic")
        val context = AppContext.get()
        val solon: Long
        // Install and update times fall back to the current time if the package lookup fails.
        solon = try {
            val packageManager = context.packageManager
            packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
        client.put("solon", solon)
        val randolph: Long
        randolph = try {
            val packageManager = context.packageManager
            packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
        client.put("randolph", randolph)

        // Without a referrer, the same keys get empty strings, zeros and false, so the payload
        // keeps one shape.
        if (referrer == null) {
            client.put("bullet", "")
            client.put("fixture", "")
            client.put("guy", 0)
            client.put("lawson", 0)
            client.put("embody", 0)
            client.put("foliate", 0)
            client.put("holocene", false)
        } else {
            client.put("bullet", referrer.installReferrer)
            client.put("fixture", referrer.installVersion)
            client.put(
                    "guy",
                    referrer.referrerClickTimestampSeconds
            )
            client.put(
                    "lawson",
                    referrer.installBeginTimestampSeconds
            )
            client.put(
                    "embody",
                    referrer.referrerClickTimestampServerSeconds
            )
            client.put(
                    "foliate",
                    referrer.installBeginTimestampServerSeconds
            )
            client.put("holocene", referrer.googlePlayInstantParam)
        }
        requestData.put("rave", client)

        // Posted with up to three retries. The callback receives hasReferrer=true, so a success
        // sets one of the two flags depending on whether bullet is empty.
        OkGo.post<String>("https://collector.example/barry/flaky/beech/sonority").retryCount(3).headers("content-type","application/json").headers("hemlock", System.currentTimeMillis().toString()).headers("braniff", Build.BRAND).upJson(requestData).
        execute(
                ReferrerUploadCallback(true, requestData)
        )
    }
}
