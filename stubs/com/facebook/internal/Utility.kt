// Stand-in for the sign-in SDK's utilities: only the callback of its user ("me") request.
package com.facebook.internal

import com.facebook.FacebookException
import org.json.JSONObject

class Utility {
    interface GraphMeRequestWithCacheCallback {
        fun onSuccess(userInfo: JSONObject?)

        fun onFailure(error: FacebookException?)
    }
}
