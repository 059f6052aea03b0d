/*
 * Handles the cached Graph "me" lookup during login. On success it adds the returned id to the
 * extras as the platform user id and hands control back to the LoginHandler. On failure it
 * completes the login client with an error for its pending request.
 */
package app.social

import android.os.Bundle
import com.facebook.FacebookException
import com.facebook.internal.Utility
import com.facebook.login.LoginClient
import org.json.JSONException
import org.json.JSONObject

internal class UserIdCallback(
    private val owner: LoginHandler,
    private val extras: Bundle,
    private val request: LoginClient.Request
) : Utility.GraphMeRequestWithCacheCallback {
    override fun onSuccess(response: JSONObject?) {
        try {
            // getString throws JSONException when "id" is absent, which leads to the error branch;
            // a null response stores a null id and still completes.
            extras.putString(
                "com.facebook.platform.extra.USER_ID",
                response?.getString("id")
            )
            owner.complete(request, extras)
        } catch (e: JSONException) {
            owner.loginClient()
                .complete(
                    LoginClient.Result.createErrorResult(
                        owner.loginClient().pendingRequest, "Caught exception",
                        e.message
                    )
                )
        }
    }

    override fun onFailure(error: FacebookException?) {
        owner.loginClient().complete(
            LoginClient.Result.createErrorResult(owner.loginClient().pendingRequest, "Caught exception", error?.message)
        )
    }
}
