/*
 * Stores the install referrer and logs whether it counts as paid once the referrer connection
 * answers. On OK it reads the referrer URL, saves it in MMKV under "wifi_referrer" and logs an
 * isbuy flag from ReferrerUtil. Any other response code logs isbuy F and saves nothing.
 */
package app.referrer

import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.tencent.mmkv.MMKV

class ReferrerStateListener(private val client: InstallReferrerClient) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                try {
                    val response = client.installReferrer
                    val url = response.installReferrer
                    // This is the key ReferrerUtil.getWifiReferrer reads, so the isPaidReferrer
                    // call just below already sees this URL.
                    MMKV.defaultMMKV().encode("wifi_referrer", url)
                    val bundle = Bundle()
                    // The same check as the later routing, so the logged flag and it agree.
                    bundle.putString("isbuy", if (ReferrerUtil.isPaidReferrer()) "T" else "F")
                    "==point==netG_refer_user==${bundle.getString("isbuy")}===${bundle.getLong("time")}==".EZLOGTT()
                } catch (e: Exception) {
                }
            }
            else -> {
                // Any other response code: record isbuy as F
                val bundle = Bundle()
                bundle.putString("isbuy", "F")
                "==point==netG_refer_user==${bundle.getString("isbuy")}===${bundle.getLong("time")}==".EZLOGTT()
            }
        }

        // This runs after either branch, so the client is released whatever code arrived; an error
        // while ending it is ignored.
        try {
            client.endConnection()
        } catch (e: Exception) {
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
    }
}
