/*
 * Holds three shared, mutable lists of proxy data that other code fills and reads in place; the
 * object has no logic of its own.
 */
package proxy

import model.ProxyServer

object ProxyRepository {
    // The servers loaded from the remote config
    @JvmField
    val servers = ArrayList<ProxyServer>()

    // The built-in list, kept by AppConfig.setServers
    @JvmField
    val defaultServers = ArrayList<ProxyServer>()

    // netG_smart: the servers that the default entry picks from
    @JvmField
    val smartEntries = ArrayList<String>()
}
