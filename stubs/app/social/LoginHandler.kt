// Stand-in for the sign-in SDK's token login handler: complete() hands the extras on as a successful result.
package app.social

import android.os.Bundle
import com.facebook.login.LoginClient

class LoginHandler(private val loginClient: LoginClient) {
    fun loginClient(): LoginClient = loginClient

    fun complete(request: LoginClient.Request, extras: Bundle) {
        loginClient.complete(LoginClient.Result(request, null, null, extras))
    }
}
