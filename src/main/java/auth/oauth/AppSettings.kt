/*
 * Gives a fixed host name through a static method that Java code can call.
 */
package auth.oauth

object AppSettings {
    /**
     * The host that serves the sign-in dialogs.
     */
    @JvmStatic
    fun getAuthority(): String = "m.facebook.com"
}
