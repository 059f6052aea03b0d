// Stand-in for the sign-in SDK's token login handler: complete() hands the extras on as a successful result.
package app.social

import android.os.Bundle
import com.facebook.login.j_2

class LoginHandler(private val loginClient: j_2) {
    fun loginClient(): j_2 = loginClient

    fun complete(request: j_2.d_2, extras: Bundle) {
        loginClient.c(j_2.e_2(request, null, null, extras))
    }
}
