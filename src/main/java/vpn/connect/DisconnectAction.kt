package vpn.connect

import com.demo.newwifi.ac.vpn.VpnChooseAc
import model.ProxyServer

/**
 * Passes "wifi_dis" and the held server to the chooser's finishWithVpn when invoked.
 */
class DisconnectAction(
    val chooser: VpnChooseAc,
    val server: ProxyServer
) : () -> Unit {

    override fun invoke() {
        chooser.finishWithVpn("wifi_dis", server)
    }

}
