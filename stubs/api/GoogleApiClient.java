// Stand-in for Play services' GoogleApiClient (Play services are not served): only its callback types.
package api;

public abstract class GoogleApiClient {
    public interface ConnectionCallbacks extends apiinternal.ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener extends apiinternal.OnConnectionFailedListener {
    }
}
