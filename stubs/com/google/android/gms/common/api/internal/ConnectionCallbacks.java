// Stand-in for Play services' internal ConnectionCallbacks (Play services are not served): a type only here.
package com.google.android.gms.common.api.internal;

public interface ConnectionCallbacks {
}
