// Stand-in for Play services' ClientSettings (Play services are not served): a type only here.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
