/*
 * Builds the URL a dialog loads. The name "oauth" maps to the oauth/authorize path, and any other
 * name goes under the API version plus "/dialog/". A null Bundle becomes empty, and the URL is
 * stored unless CrashShield ignores this instance.
 */
package auth.oauth

import android.os.Bundle
import app.belvera.CrashShield
import sdk.SdkConfig

class WebDialog : DialogBase {
    constructor(uri: String?, parameters: Bundle?) : super(uri, parameters) {
        val params = parameters ?: Bundle()
        val url = if (uri == "oauth") {
            UriBuilder.buildUri(AppSettings.getAuthority(), "oauth/authorize", params)
        } else {
            UriBuilder.buildUri(
                AppSettings.getAuthority(),
                SdkConfig.getApiVersion() + "/dialog/" + uri,
                params
            )
        }
        if (CrashShield.isIgnored(this)) return
        try {
            this.dialogUri = url
        } catch (throwable: Throwable) {
            CrashShield.report(throwable, this)
        }
    }
}
