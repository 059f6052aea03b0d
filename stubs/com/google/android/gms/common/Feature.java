// Stand-in for Play services' Feature (Play services are not served): a type only here.
package com.google.android.gms.common;

public final class Feature {
}
