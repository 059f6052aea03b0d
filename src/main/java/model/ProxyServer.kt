package model

/**
 * A VPN server. The entry built with no arguments is the default one: "pick a server for me".
 */
class ProxyServer(
    val account: String = "",
    val port: Int = 0,
    val pwd: String = "",
    val name: String = "Smart Server",
    val region: String = "",
    val ip: String = "",
) {
    val id: String
        get() = "$ip:$port"

    fun isDefault(): Boolean = ip.isEmpty()
}
