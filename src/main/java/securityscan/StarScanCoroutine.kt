/*
 * After two seconds, posts a UI update on the main thread with a zero speed and empty network
 * details.
 */
package securityscan

import com.demo.newwifi.ac.security.SecurityAc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class StarScanCoroutine(private val activity: SecurityAc) {
    suspend operator fun invoke() {
        delay(2000)
        withContext(Dispatchers.Main) {
            SecurityAc.postUiUpdate(this@StarScanCoroutine.activity, 0L, "", "", "", "")
        }
    }
}
