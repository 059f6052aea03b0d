// Stand-in for the mobile-ads SDK's LoadAdError.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String)
