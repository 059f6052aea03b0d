// Stand-in for androidx.browser's CustomTabsSession (AndroidX is not served): one session with the bound browser service.
package androidx.browser.customtabs

import android.net.Uri
import android.os.Bundle
import android.os.IBinder

class CustomTabsSession(private val service: IBinder) {
    /**
     * Tells the browser that [url] may be opened soon.
     */
    fun mayLaunchUrl(url: Uri?, extras: Bundle?, otherLikelyBundles: List<Bundle>?): Boolean =
        CustomTabsClient.transact(service, CustomTabsClient.MAY_LAUNCH_URL) {
            it.writeString(url?.toString())
            it.writeBundle(extras)
            it.writeTypedList(otherLikelyBundles)
        }
}
