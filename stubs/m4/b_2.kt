// Stand-in for the sign-in SDK's exception analyzer: it logs the throwable.
package m4

import android.util.Log

object b_2 {
    @JvmStatic
    fun a(e: Throwable?) {
        Log.w("CrashShield", "analyzed", e)
    }
}
