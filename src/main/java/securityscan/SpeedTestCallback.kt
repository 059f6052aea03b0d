/*
 * Listens to a speed test and passes each outcome, with the network details, to
 * SecurityAc.postUiUpdate. The measured rate goes into a shared LongRef that other code also
 * reads, and progress updates are ignored.
 */
package securityscan

import com.demo.newwifi.ac.security.SecurityAc
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.inter.ISpeedTestListener
import fr.bmartel.speedtest.model.SpeedTestError
import kotlin.jvm.internal.Ref

class SpeedTestCallback(
    private val result: Ref.LongRef,
    private val activity: SecurityAc,
    private val wifiName: String,
    private val wifiIp: String,
    private val maxSpeed: String,
    private val wifiMac: String,
) : ISpeedTestListener {

    override fun onCompletion(speedResult: SpeedTestReport) {
        // toLong drops any fractional part of the bit rate.
        result.element = speedResult.transferRateBit.toLong()
        SecurityAc.postUiUpdate(
            activity, result.element, wifiName, wifiIp, maxSpeed, wifiMac
        )
    }

    override fun onProgress(progress: Float, speedResult: SpeedTestReport) {
    }

    override fun onError(speedTestError: SpeedTestError, errorMessage: String) {
        // On error no new rate is stored, so the report carries whatever value the ref already
        // held.
        SecurityAc.postUiUpdate(activity, this.result.element, wifiName, wifiIp, maxSpeed, wifiMac)
    }
}
