// Stand-in for the sign-in SDK's settings (the SDK is not rebuilt): it is never set up here, so "log app events automatically" is false.
package com.facebook

object FacebookSdk {
    @JvmStatic
    fun getAutoLogAppEventsEnabled(): Boolean = false
}
