// Stand-in for Play services' GoogleSignInAccount (sign-in is not rebuilt): a type only here.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
}
