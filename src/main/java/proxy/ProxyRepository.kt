package proxy

import model.ProxyServer

object ProxyRepository {
    @JvmField
    val servers = ArrayList<ProxyServer>()

    // The list in force at start, kept by AppConfig.setServers
    @JvmField
    val defaultServers = ArrayList<ProxyServer>()

    // netG_smart: the servers that the default entry picks from
    @JvmField
    val smartEntries = ArrayList<String>()
}
