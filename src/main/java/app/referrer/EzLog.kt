/*
 * Writes the receiver string to the debug log under the tag EZLOG.
 */
package app.referrer

import android.util.Log

// Logs the line it is called on
fun String.EZLOGTT() {
    Log.d("EZLOG", this)
}
