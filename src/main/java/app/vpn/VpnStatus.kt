/*
 * Shared by the VPN screens: VpnHomeAc sets connected from each connection report and reads the
 * servers to label its screen.
 */
package app.vpn

import model.ProxyServer

object VpnStatus {
    // The chosen server; the default entry until one is picked
    var currentServer = ProxyServer()

    // The server actually used when the default entry is connected
    var globalNode = ProxyServer()

    var connected = false

    fun isConnected(): Boolean = connected

    // The VPN can be offered: it is not connected
    fun isAvailable(): Boolean = !connected
}
