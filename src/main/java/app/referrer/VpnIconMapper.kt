/*
 * Helpers for the VPN and network screens: a drawable per server name, the current SSID stored
 * under "ssid" in the default MMKV store, and a timed reachability check of a host.
 */
package app.referrer

import com.netguard.wifi.analyzer.R
import com.tencent.mmkv.MMKV
import model.ProxyServer
import java.net.InetAddress

object VpnIconMapper {

    // The icon of a server, by its country name; the default entry has its own
    fun iconFor(name: String): Int = when (name) {
        // Compared with the name of a fresh default ProxyServer, so this branch follows whatever
        // name that default has.
        ProxyServer().name -> R.drawable.vpn_smart
        "Germany" -> R.drawable.vpn_de
        "United States" -> R.drawable.vpn_us
        else -> R.drawable.vpn_server
    }

    // Keeps the name of the network being connected
    fun saveSsid(ssid: String) {
        MMKV.defaultMMKV().encode("ssid", ssid)
    }

    // Round trip to the host in ms, at least 1; 0 or less when it can't be reached
    fun ping(host: String): Int = try {
        val start = System.currentTimeMillis()
        // isReachable waits up to 3000 ms; a host that cannot be resolved throws and gives -1.
        if (InetAddress.getByName(host).isReachable(3000)) {
            maxOf(1, (System.currentTimeMillis() - start).toInt())
        } else 0
    } catch (e: Exception) {
        -1
    }
}
