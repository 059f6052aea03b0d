/*
 * A suspend callable that waits, then reports the speed the shared LongRef holds at that moment,
 * together with the network details it was built with.
 */
package securityscan

import com.demo.newwifi.ac.security.SecurityAc
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ClearAndReportCoroutine(
    private val activity: SecurityAc,
    private val callback: Ref.LongRef,
    private val wifiName: String,
    private val wifiIp: String,
    private val maxSpeed: String,
    private val wifiMac: String,
) {

    suspend operator fun invoke() {
        // Waits ten seconds, then clears the speed test's listeners and reports on the main thread.
        delay(10000)
        activity.testController.clearListeners()
        withContext(Dispatchers.Main) {
            // callback.element is read only here, so a rate stored into the ref during the delay
            // is the one reported.
            SecurityAc.postUiUpdate(
                this@ClearAndReportCoroutine.activity,
                callback.element,
                wifiName,
                wifiIp,
                maxSpeed,
                wifiMac
            )
        }
    }
}
