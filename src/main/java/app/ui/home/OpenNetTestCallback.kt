/*
 * When the result is true, closes the panel, stops scanning and opens NetTestAc; a false result
 * does nothing.
 */
package app.ui.home

import android.content.Intent
import com.demo.newwifi.ac.HomeAc
import com.demo.newwifi.ac.network_test.NetTestAc

/**
 * При успешном результате открывает экран теста сети.
 */
class OpenNetTestCallback(private val homeAc: HomeAc) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // The panel and the scan stop before the new screen starts.
            homeAc.dismissPanel()
            homeAc.stopScan()
            val intentToNetTestActivity = Intent(homeAc, NetTestAc::class.java)
            homeAc.startActivity(intentToNetTestActivity)
        }
    }
}
