/*
 * Receives the download test outcome and passes it to NetTestAc.showResults, together with the
 * ping values already stored in the shared holders.
 */
package app.nettest

import com.demo.newwifi.ac.network_test.NetTestAc
import kotlin.jvm.internal.Ref
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.inter.ISpeedTestListener
import fr.bmartel.speedtest.model.SpeedTestError

class SpeedTestCallback(
    private val downloadRef: Ref.LongRef,
    private val activity: NetTestAc,
    private val googleRef: Ref.IntRef,
    private val twitterRef: Ref.IntRef,
    private val facebookRef: Ref.IntRef,
) : ISpeedTestListener {
    override fun onCompletion(result: SpeedTestReport) {
        // The measured bit rate is stored before the results are shown, so the shared holder
        // matches what is displayed; toLong drops any fraction.
        downloadRef.element = result.transferRateBit.toLong()
        NetTestAc.showResults(
            activity, downloadRef.element, googleRef.element,
            twitterRef.element, facebookRef.element,
        )
    }

    /**
     * On error the download holder keeps its previous value.
     */
    override fun onError(speedTestError: SpeedTestError, errorMessage: String) {
        NetTestAc.showResults(
            activity, downloadRef.element, googleRef.element,
            twitterRef.element, facebookRef.element,
        )
    }

    override fun onProgress(progress: Float, result: SpeedTestReport) {}
}
