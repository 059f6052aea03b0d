/*
 * Supplies one fixed API version string.
 */
package sdk

object SdkConfig {
    /**
     * The version of the server API that dialog paths start with.
     */
    @JvmStatic
    fun getApiVersion(): String = "v16.0"
}
