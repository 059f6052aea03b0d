/*
 * Fills the scan screen's text views from the measured values, then hands a restart action and a
 * result action to the screen's task runner. It touches views, so it has to run on the main
 * thread.
 */
package securityscan

import com.demo.newwifi.ac.security.SecurityAc
import kotlinx.android.synthetic.main.activity_security.*

/**
 * Shows the scan result on the scan screen, then goes on to the result screen through the
 * screen's interstitial.
 */
class UiUpdateRunnable(
    private val activity: SecurityAc,
    private val speed: Long,
    private val wifiName: String,
    private val wifiIp: String,
    private val maxSpeed: String?,
    private val wifiMac: String?,
) : Runnable {

    override fun run() {
        // The value is divided by 1e6 and rounded to two places, so 12_345_678 shows as 12.35
        // Mbps. The format uses the default locale's decimal mark.
        activity.tv_speed.text = "%.2f Mbps".format(speed / 1e6)
        activity.tv_wifi_name.text = wifiName
        activity.tv_wifi_ip.text = wifiIp
        activity.tv_max_speed.text = maxSpeed
        activity.tv_wifi_mac.text = wifiMac
        activity.taskRunner.execute(
            activity, true, RestartScanAction(activity),
            ResultIntentAction(activity, speed, wifiName, wifiIp, maxSpeed.orEmpty(), wifiMac.orEmpty()),
        )
    }
}
