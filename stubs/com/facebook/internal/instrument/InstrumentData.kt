// Stand-in for the sign-in SDK's instrumentation record: save() writes it, here to the log.
package com.facebook.internal.instrument

import android.util.Log

class InstrumentData(private val e: Throwable?, private val type: Type) {
    enum class Type { CrashShield }

    fun save() {
        Log.w("CrashShield", type.name, e)
    }
}
