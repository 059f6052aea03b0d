/*
 * Function object that starts the activity's network tests when invoked.
 */
package app.nettest

import com.demo.newwifi.ac.network_test.NetTestAc

class StartNetTestAction(private val activity: NetTestAc) : () -> Unit {
    override fun invoke() {
        activity.startTests()
    }
}
