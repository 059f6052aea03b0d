/*
 * Wraps the system WifiManager to read the current SSID, report whether Wi-Fi is enabled or
 * connected, and build a WifiConfiguration for a named network. getInstance keeps one shared
 * helper built from the first context passed in, and later contexts are not used.
 * createNetworkConfig removes any saved network with the same quoted SSID, then only returns the
 * new config without adding it.
 */
package app.referrer

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

class WifiHelper(private val context: Context) {
    val wifiManager: WifiManager? = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    companion object {
        var instance: WifiHelper? = null
        fun getInstance(context: Context): WifiHelper {
            var tmp = instance
            if (tmp == null) {
                tmp = WifiHelper(context)
                instance = tmp
            }
            return tmp
        }
    }

    @get:SuppressLint("MissingPermission")
    val currentSsid: String
        get() {
            var ssid = "";
            try {
                val apInfo = wifiManager?.connectionInfo;
                ssid = apInfo?.ssid.toString()
                // Named SSIDs come back wrapped in double quotes, so "\"Home\"" becomes Home;
                // two-character or shorter values are kept as they are, and a null connection info
                // yields the text "null".
                if(ssid.length>2){
                    ssid = if (ssid.length > 0 && ssid[0] == '"' && ssid.endsWith('"')) ssid.substring(1, ssid.length - 1) else ssid;
                }
            } catch (_: Exception) {
                ssid = ""
            }
            return ssid
        }

    @SuppressLint("MissingPermission")
    fun createNetworkConfig(name: String, password: String, isSecured: Boolean): WifiConfiguration? {
        val config = WifiConfiguration()
        with(config) {
            allowedAuthAlgorithms.clear()
            allowedGroupCiphers.clear()
            allowedKeyManagement.clear()
            allowedPairwiseCiphers.clear()
            allowedProtocols.clear()
            SSID = "\"$name\""
        }
        var existing: WifiConfiguration? = null
        // Saved configurations hold the SSID in quotes, so the match uses the same quoted form,
        // and only the first match is removed.
        for (network in wifiManager!!.configuredNetworks) {
            if (network.SSID == "\"$name\"") {
                existing = network
                break
            }
        }

        if (existing != null) {
            wifiManager!!.removeNetwork(existing.networkId)
        }

        // Secured networks get WPA-PSK with both TKIP and CCMP ciphers and a quoted passphrase;
        // open networks only get key management NONE.
        if (isSecured) {
            config.preSharedKey = "\"$password\""
            config.hiddenSSID = true
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            config.status = WifiConfiguration.Status.ENABLED
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config
    }

    /**
     * True only when Wi-Fi is enabled and the connectivity service reports the Wi-Fi network as
     * connected; the !! throws if that network info is null.
     */
    val isConnectedToWifi: Boolean
        get() = wifiManager!=null && (wifiManager!!.wifiState==WifiManager.WIFI_STATE_ENABLED &&
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI
                )!!.isConnected)

    val isWifiEnabled: Boolean
        get() = wifiManager?.isWifiEnabled == true
}
