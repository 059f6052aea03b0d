// Stand-in for androidx.browser's CustomTabsClient (AndroidX is not served): calls on the bound browser service.
package androidx.browser.customtabs

import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException

class CustomTabsClient(private val service: IBinder) {
    fun warmup(flags: Long): Boolean = transact(service, WARMUP) { it.writeLong(flags) }

    fun newSession(@Suppress("UNUSED_PARAMETER") callback: CustomTabsCallback?): CustomTabsSession = CustomTabsSession(service)

    companion object {
        const val WARMUP = IBinder.FIRST_CALL_TRANSACTION
        const val MAY_LAUNCH_URL = IBinder.FIRST_CALL_TRANSACTION + 1

        internal fun transact(service: IBinder, code: Int, write: (Parcel) -> Unit): Boolean {
            val data = Parcel.obtain()
            return try {
                write(data)
                // Sent one-way, so true only means the call was sent, while androidx returns the
                // browser's own answer.
                service.transact(code, data, null, IBinder.FLAG_ONEWAY)
            } catch (e: RemoteException) {
                false
            } finally {
                data.recycle()
            }
        }
    }
}
