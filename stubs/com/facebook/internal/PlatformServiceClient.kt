// Stand-in for the sign-in SDK's platform-service client (the IPC client of the sign-in app, not rebuilt).
package com.facebook.internal

import android.content.Context
import android.os.Bundle

abstract class PlatformServiceClient(
    val context: Context,
    val requestMessage: Int,
    val replyMessage: Int,
    val protocolVersion: Int,
    val applicationId: String?,
    val nonce: String?,
) {
    /**
     * Fills the request with the client's own parameters.
     */
    abstract fun populateRequestBundle(data: Bundle?)
}
