package app.nettest

import com.demo.newwifi.ac.network_test.NetTestAc
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun downloadTestCoroutine(
    activity: NetTestAc,
    downloadRef: Ref.LongRef,
    googleRef: Ref.IntRef,
    twitterRef: Ref.IntRef,
    facebookRef: Ref.IntRef,
) {
    // Stops waiting for the download test after 10 seconds and shows what was measured so far.
    delay(10000L)
    activity.testController.clearListeners()
    // The refs hold only what has been written so far, so some probes may be unfinished.
    withContext(Dispatchers.Main) {
        NetTestAc.showResults(
            activity, downloadRef.element, googleRef.element,
            twitterRef.element, facebookRef.element,
        )
    }
}
