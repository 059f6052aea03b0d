// Stand-in for the sign-in SDK's login client: it holds the pending request and hands each result on.
package com.facebook.login

import android.os.Bundle

class LoginClient(private val onCompleted: (Result) -> Unit) {
    var pendingRequest: Request? = null

    fun complete(outcome: Result) {
        pendingRequest = null
        onCompleted(outcome)
    }

    class Request(val applicationId: String, val nonce: String?)

    class Result(val request: Request?, val errorType: String?, val errorMessage: String?, val extras: Bundle?) {
        companion object {
            @JvmStatic
            fun createErrorResult(request: Request?, errorType: String, errorDescription: String?): Result =
                Result(request, errorType, errorDescription, null)
        }
    }
}
