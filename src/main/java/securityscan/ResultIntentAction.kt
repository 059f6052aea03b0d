/*
 * A no-argument callable that starts an ad load, opens the result screen with the speed and
 * network details as extras, and finishes the current activity.
 */
package securityscan

import android.content.Intent
import com.demo.newwifi.ac.security.SecurityAc
import com.demo.newwifi.ac.security.SecurityResultAc
import app.ads.LoadAdManager

class ResultIntentAction(
    private val activity: SecurityAc,
    private val speed: Long,
    private val wifiName: String,
    private val wifiIp: String,
    private val maxSpeed: String,
    private val wifiMac: String,
) : () -> Unit {

    override fun invoke() {
        LoadAdManager.loadAd("netG_i_t", isFirst = true)
        activity.startActivity(Intent(activity, SecurityResultAc::class.java).apply {
            putExtra("speed", speed)
            putExtra("wifiName", wifiName)
            putExtra("wifiIp", wifiIp)
            putExtra("maxSpeed", maxSpeed)
            putExtra("wifiMac", wifiMac)
        })
        // Finishing after startActivity takes the scan screen off the back stack, so pressing back
        // does not return to it.
        activity.finish()
    }
}
