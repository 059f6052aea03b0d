// Stand-in for the mobile-ads SDK's ResponseInfo: names the network that served the ad.
package com.google.android.gms.ads

class ResponseInfo(val mediationAdapterClassName: String?)
