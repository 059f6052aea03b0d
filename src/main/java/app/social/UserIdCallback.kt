package app.social

import android.os.Bundle
import auth.oauth.l0_2
import org.json.JSONException
import org.json.JSONObject
import v3.r_2

internal class UserIdCallback(
    private val owner: LoginHandler,
    private val extras: Bundle,
    private val request: com.facebook.login.j_2.d_2
) : l0_2.a_2 {
    override fun a(response: JSONObject?) {
        try {
            // A null response stores a null user ID and still completes.
            extras.putString(
                "com.facebook.platform.extra.USER_ID",
                response?.getString("id")
            )
            owner.complete(request, extras)
        } catch (e: JSONException) {
            owner.loginClient()
                .c(
                    com.facebook.login.j_2.e_2.c(
                        owner.loginClient().x, "Caught exception",
                        e.message
                    )
                )
        }
    }

    /**
     * A null error still reports, with a null message.
     */
    override fun b(error: r_2?) {
        owner.loginClient().c(
            com.facebook.login.j_2.e_2.c(owner.loginClient().x, "Caught exception", error?.message)
        )
    }
}
