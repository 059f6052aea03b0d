// Stand-in for the mobile-ads SDK's OnPaidEventListener.
package com.google.android.gms.ads

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}
