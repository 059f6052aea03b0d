// Stand-in for the mobile-ads SDK's AdValue: the paid amount of an impression.
package com.google.android.gms.ads

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)
