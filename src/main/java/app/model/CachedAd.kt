package app.model

// A loaded ad and the time it was loaded, kept in LoadAdManager's cache
class CachedAd(val loadTime: Long, val ad: Any?)
