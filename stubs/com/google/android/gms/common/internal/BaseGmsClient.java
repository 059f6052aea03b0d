// Stand-in for Play services' BaseGmsClient (Play services are not served): only its callback types.
package com.google.android.gms.common.internal;

public abstract class BaseGmsClient {
    public interface ConnectionProgressReportCallbacks {
    }

    public interface SignOutCallbacks {
    }
}
