package app.social

import android.content.Context
import android.os.Bundle
import com.facebook.internal.PlatformServiceClient
import com.facebook.login.LoginClient

internal class PlatformWebDialog(
    context: Context,
    request: LoginClient.Request
) : PlatformServiceClient(
    context,
    65536,
    65537,
    20121101,
    request.applicationId,
    request.nonce
) {
    /**
     * This override is empty, so the request bundle is left as it is.
     */
    override fun populateRequestBundle(data: Bundle?) {
    }
}
