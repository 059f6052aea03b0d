/*
 * Single-method callback that receives a URL string, which may be null.
 */
package auth.oauth

interface UrlCallback {
    fun onUrl(url: String?)
}
