// Stand-in for Play services' Scope (Play services are not served): an access scope, a type only here.
package com.google.android.gms.common.api;

public final class Scope {
}
