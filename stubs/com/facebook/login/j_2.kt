// Stand-in for the sign-in SDK's login client: it holds the pending request and hands each result on.
package com.facebook.login

import android.os.Bundle

class j_2(private val onCompleted: (e_2) -> Unit) {
    var x: d_2? = null

    fun c(result: e_2) {
        x = null
        onCompleted(result)
    }

    class d_2(val u: String, val F: String?)

    class e_2(val request: d_2?, val errorType: String?, val errorMessage: String?, val extras: Bundle?) {
        companion object {
            @JvmStatic
            fun c(request: d_2?, errorType: String, errorDescription: String?): e_2 =
                e_2(request, errorType, errorDescription, null)
        }
    }
}
