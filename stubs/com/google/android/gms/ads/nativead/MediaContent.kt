// Stand-in for the mobile-ads SDK's MediaContent: the main image of a native ad.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

class MediaContent(val mainImage: Drawable?)
