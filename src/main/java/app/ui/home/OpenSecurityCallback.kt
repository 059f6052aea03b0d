/*
 * When the result is true, closes the panel, stops scanning and opens SecurityAc; a false result
 * changes nothing.
 */
package app.ui.home

import android.content.Intent
import com.demo.newwifi.ac.HomeAc
import com.demo.newwifi.ac.security.SecurityAc

/**
 * При успешном результате открывает экран безопасности.
 */
class OpenSecurityCallback(private val homeAc: HomeAc) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            homeAc.dismissPanel()
            // Scanning stops before the new screen starts.
            homeAc.stopScan()
            val intent = Intent(homeAc, SecurityAc::class.java)
            homeAc.startActivity(intent)
        }
    }
}
