// Stand-in for the sign-in SDK's exception analyzer: it logs the throwable.
package com.facebook.internal.instrument

import android.util.Log

object ExceptionAnalyzer {
    @JvmStatic
    fun execute(e: Throwable?) {
        Log.w("CrashShield", "analyzed", e)
    }
}
