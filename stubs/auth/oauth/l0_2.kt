// Stand-in for the sign-in SDK's user ("me") request helper: only its callback.
package auth.oauth

import org.json.JSONObject
import v3.r_2

class l0_2 {
    interface a_2 {
        fun a(response: JSONObject?)

        fun b(error: r_2?)
    }
}
