/*
 * Sets the three shared ping holders one after another, then waits two seconds and starts the
 * download test through the activity's test controller.
 */
package app.nettest

import app.referrer.VpnIconMapper
import com.demo.newwifi.ac.network_test.NetTestAc
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun pingProbeCoroutine(
    googleRef: Ref.IntRef,
    twitterRef: Ref.IntRef,
    facebookRef: Ref.IntRef,
    activity: NetTestAc,
) {
    // Each ping runs only after the previous one returns.
    googleRef.element = VpnIconMapper.ping("www.google.com")
    twitterRef.element = VpnIconMapper.ping("twitter.com")
    facebookRef.element = VpnIconMapper.ping("www.facebook.com")
    delay(2000L)
    activity.testController.startDownload("http://ipv4.appliwave.testdebit.info/5M/5M.zip")
}
