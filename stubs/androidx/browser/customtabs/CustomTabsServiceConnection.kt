// Stand-in for androidx.browser's CustomTabsServiceConnection (AndroidX is not served): a bound browser service as a CustomTabsClient.
package androidx.browser.customtabs

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

abstract class CustomTabsServiceConnection : ServiceConnection {
    final override fun onServiceConnected(name: ComponentName, service: IBinder) {
        onCustomTabsServiceConnected(name, CustomTabsClient(service))
    }

    abstract fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient)
}
