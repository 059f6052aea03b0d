package securityscan

import com.demo.newwifi.ac.security.SecurityAc
import kotlinx.coroutines.delay

class DownloadTestCoroutine(private val activity: SecurityAc) {
    suspend operator fun invoke() {
        // Waits two seconds, then starts the speed test's download of the test file.
        delay(2000)
        activity.testController.startDownload("http://ipv4.appliwave.testdebit.info/5M/5M.zip")
    }
}
