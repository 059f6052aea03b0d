package app.ui.home

import com.demo.newwifi.ac.HomeAc

/**
 * При true вызывает ensureWifiEnabled у HomeAc.
 */
class WifiPermissionLambda(private val homeAc: HomeAc) : (Boolean) -> Unit {
    override fun invoke(allowed: Boolean) {
        // A false result does nothing, and the WiFi state stays as it is.
        if (allowed) {
            homeAc.ensureWifiEnabled(NoOpWifiCallback)
        }
    }
}
