/*
 * Acts as a callable action that, in a GlobalScope coroutine, may start an install referrer query
 * and also posts a fresh device-info payload tagged frantic=graphite. The referrer path runs
 * asynchronously through InstallReferrerListener with its own request object, so the two uploads
 * are independent and their order is not fixed.
 */
package app.wifi.installreferrer

import android.os.Build
import base.AppContext
import com.android.installreferrer.api.InstallReferrerClient
import com.lzy.okgo.OkGo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UploadInstallSessionAction : () -> Unit {
    override fun invoke() {
        GlobalScope.launch {
            val requestData = DeviceInfoBuilder.buildDeviceInfo(AppContext.get())
            // Query the install referrer until both outcomes have been stored
            if (MMKV.defaultMMKV().decodeInt("wifi_has_referrer") != 1 || MMKV.defaultMMKV().decodeInt("wifi_no_referrer") != 1) {
                val client = InstallReferrerClient.newBuilder(AppContext.get()).build()
                client.startConnection(InstallReferrerListener(client, requestData))
            }
            // Built separately from requestData, which the reporter later mutates by adding rave,
            // so this payload never carries that section.
            val jsonObject = DeviceInfoBuilder.buildDeviceInfo(AppContext.get())
            jsonObject.put("frantic", "graphite")

            OkGo.post<String>("https://collector.example/barry/flaky/beech/sonority").retryCount(3).headers("content-type","application/json").headers("hemlock", System.currentTimeMillis().toString()).headers("braniff", Build.BRAND).upJson(jsonObject).
            execute(
                    ReferrerUploadCallback(false, jsonObject)
            )
        }
    }
}
