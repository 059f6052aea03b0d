package securityscan

import com.demo.newwifi.ac.security.SecurityAc
import kotlinx.coroutines.delay

class DownloadTestCoroutine(private val activity: SecurityAc) {
    suspend operator fun invoke() {
        // Waits two seconds, then passes the test file URL to eventBus.startDownload.
        delay(2000)
        activity.eventBus.startDownload("http://ipv4.appliwave.testdebit.info/5M/5M.zip")
    }
}
