// Stand-in for the sign-in SDK's settings (the SDK is not rebuilt): it is never set up here, so c(), "log app events automatically", is false.
package v3

object n0_2 {
    @JvmStatic
    fun c(): Boolean = false
}
