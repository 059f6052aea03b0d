package app.nettest

import com.demo.newwifi.ac.network_test.NetTestAc
import kotlin.jvm.internal.Lambda

/**
 * A zero-argument callback that starts the tests on the given activity.
 */
class StartNetTestAction(private val activity: NetTestAc) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.startTests()
    }
}
