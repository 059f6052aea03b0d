/*
 * Wraps a Play services Status in a checked exception whose message is the status code, a colon
 * and the status message.
 */
package api;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {

    @Deprecated
    public final Status status;

    public ApiException(Status status) {
        super(formatMessage(status));
        this.status = status;
    }

    private static final String formatMessage(Status status) {
        int statusCode = status.statusCode;
        String statusMessage = status.statusMessage;
        if (statusMessage == null) {
            statusMessage = "";
        }
        // The 13 extra characters cover the longest int, "-2147483648" (11), plus ": ". A code of
        // 8 with a null message gives "8: ".
        return new StringBuilder(13 + String.valueOf(statusMessage).length()).append(statusCode).append(": ").append(statusMessage).toString();
    }
}
