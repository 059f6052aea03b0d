/*
 * Sends caught errors to Logcat at error level, with the tag ErrorReporter and the full stack
 * trace.
 */
package errors;

import android.util.Log;

/**
 * Reports a caught error: it is written to the log.
 */
public final class ErrorReporter {
    public static void report(Throwable throwable) {
        Log.e("ErrorReporter", "Caught error", throwable);
    }
}
