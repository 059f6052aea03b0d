package app.nettest

import com.demo.newwifi.ac.network_test.NetTestAc
import kotlin.jvm.internal.Ref
import qb.c_2
import rb.a_2

class SpeedTestCallback(
    private val downloadRef: Ref.LongRef,
    private val activity: NetTestAc,
    private val googleRef: Ref.IntRef,
    private val twitterRef: Ref.IntRef,
    private val facebookRef: Ref.IntRef,
) : a_2 {
    override fun b(result: c_2) {
        // Written into the shared ref so that a later showResults call from the timeout path also
        // sees this value.
        downloadRef.element = result.a.toLong()
        NetTestAc.showResults(
            activity, downloadRef.element, googleRef.element,
            twitterRef.element, facebookRef.element,
        )
    }

    /**
     * On error, results are still shown, with the download value left as it was.
     */
    override fun c(speedTestError: sb.a_2, errorMessage: String) {
        NetTestAc.showResults(
            activity, downloadRef.element, googleRef.element,
            twitterRef.element, facebookRef.element,
        )
    }

    /**
     * Progress updates are ignored.
     */
    override fun a(progress: Float, result: c_2) {}
}
