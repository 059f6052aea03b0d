/*
 * Receives the InstallReferrerClient setup result and hands InstallReferrerReporter the referrer
 * details, or null when setup is not OK, together with the prepared request data.
 */
package app.wifi.installreferrer

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import org.json.JSONObject

class InstallReferrerListener(private val client: InstallReferrerClient, private val requestData: JSONObject) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
            try {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    InstallReferrerReporter.report(client.installReferrer, requestData)
                } else {
                    InstallReferrerReporter.report(null, requestData)
                }
            } catch (ignored: Exception) {}
            // Runs after the report attempt even if it threw, so the connection is released once
            // per setup result.
            runCatching { client.endConnection() }

    }

    override fun onInstallReferrerServiceDisconnected() {}
}
