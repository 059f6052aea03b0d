/*
 * A no-argument callable that releases the security activity's resources.
 */
package securityscan

import com.demo.newwifi.ac.security.SecurityAc

class RestartScanAction(private val activity: SecurityAc) : () -> Unit {
    override fun invoke() {
        activity.releaseResources()
    }
}
