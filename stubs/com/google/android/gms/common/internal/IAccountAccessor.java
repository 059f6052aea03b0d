// Stand-in for Play services' account accessor (Play services are not served): a type only here.
package com.google.android.gms.common.internal;

public interface IAccountAccessor {
}
