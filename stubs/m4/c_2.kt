// Stand-in for the sign-in SDK's instrumentation record: c() saves it, here to the log.
package m4

import android.util.Log

class c_2(private val e: Throwable?, private val type: b_2) {
    enum class b_2 { CrashShield }

    fun c() {
        Log.w("CrashShield", type.name, e)
    }
}
