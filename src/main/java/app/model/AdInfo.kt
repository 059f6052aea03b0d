package app.model

// One ad unit of a placement in the "netG_ad" config
data class AdInfo(val id: String, val source: String, val type: String, val priority: Int)
