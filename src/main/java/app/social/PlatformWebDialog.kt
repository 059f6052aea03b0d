package app.social

import android.content.Context
import android.os.Bundle
import auth.oauth.h0_2

internal class PlatformWebDialog(
    context: Context,
    request: com.facebook.login.j_2.d_2
) : h0_2(
    context,
    65536,
    65537,
    20121101,
    request.u,
    request.F
) {
    /**
     * This override is empty, so the parameters passed to b are dropped.
     */
    override fun b(queryParameters: Bundle?) {
    }
}
