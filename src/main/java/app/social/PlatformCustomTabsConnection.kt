/*
 * Keeps one Custom Tabs client and session in companion state shared by every connection instance,
 * so mayLaunchUrl can pre-load pages once the browser service binds. The connect callback warms
 * the browser, stores the client and creates the session. Until then mayLaunchUrl finds no client
 * and does nothing.
 */
package app.social

import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class PlatformCustomTabsConnection : CustomTabsServiceConnection() {
    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        client.warmup(0L)
        Companion.client = client
        ensureSession()
    }

    override fun onServiceDisconnected(componentName: ComponentName) = Unit

    companion object {
        private var session: CustomTabsSession? = null
        private var client: CustomTabsClient? = null
        private val lock = ReentrantLock()

        fun mayLaunchUrl(url: Uri) {
            ensureSession()

            lock.withLock {
                session?.mayLaunchUrl(url, Bundle(), null)
            }
        }

        private fun ensureSession() {
            // The lock means a connect callback and a mayLaunchUrl call running together still
            // create one session.
            lock.withLock {
                if (session == null) {
                    session = client?.newSession(null)
                }
            }
        }
    }
}
