// Stand-in for the sign-in SDK's exception type.
package com.facebook

open class FacebookException(message: String?) : RuntimeException(message)
