/*
 * Turns a Bundle into the query parameters of an https URI, keeping the path and authority as
 * given.
 */
package auth.oauth

import android.net.Uri
import android.os.Bundle

object UriBuilder {
    /**
     * https://[authority]/[path], with each of [params] that is set as a query parameter.
     */
    @JvmStatic
    fun buildUri(authority: String, path: String, params: Bundle): Uri {
        val builder = Uri.Builder().scheme("https").authority(authority).path(path)
        for (key in params.keySet()) {
            // Bundle.get reads a value of any type, and its toString text becomes the parameter,
            // so an Int 5 is sent as 5; null values are skipped.
            @Suppress("DEPRECATION")
            params.get(key)?.let { builder.appendQueryParameter(key, it.toString()) }
        }
        return builder.build()
    }
}
