package securityscan

import com.demo.newwifi.ac.security.SecurityAc
import kotlin.jvm.internal.Ref

class SpeedTestCallback(
    private val result: Ref.LongRef,
    private val activity: SecurityAc,
    private val wifiName: String,
    private val wifiIp: String,
    private val maxSpeed: String,
    private val wifiMac: String,
) : rb.a_2 {

    override fun b(speedResult: qb.c_2) {
        // Stored in the LongRef as well as posted, so later reports that read the same ref see
        // this value.
        result.element = speedResult.a.toLong()
        SecurityAc.postUiUpdate(
            activity, result.element, wifiName, wifiIp, maxSpeed, wifiMac
        )
    }

    /**
     * Progress updates are ignored; only the final result or an error is reported.
     */
    override fun a(progress: Float, speedResult: qb.c_2) {
    }

    /**
     * On error the last stored value is reported unchanged.
     */
    override fun c(speedTestError: sb.a_2, errorMessage: String) {
        SecurityAc.postUiUpdate(activity, this.result.element, wifiName, wifiIp, maxSpeed, wifiMac)
    }
}
