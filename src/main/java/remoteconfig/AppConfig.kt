/*
 * Keeps the remote-config switches as plain shared fields and stores the A/B group in MMKV so that
 * it survives restarts. It also moves the first server list it receives into the built-in list.
 */
package remoteconfig

import com.tencent.mmkv.MMKV
import model.ProxyServer
import proxy.ProxyRepository

/**
 * Switches from the remote config: netG_set (routeMode), netG_setP (referrerType) and planb_config
 * (referrerRoute from planb_start, randomThreshold from planb_ratio).
 */
object AppConfig {
    @JvmField
    var routeMode = ""

    @JvmField
    var referrerType = ""

    @JvmField
    var referrerRoute = ""

    @JvmField
    var randomThreshold = ""

    // The A/B group of the last roll, kept across starts
    var userGroup: String
        get() = MMKV.defaultMMKV().decodeString("userGroup", "") ?: ""
        set(value) {
            MMKV.defaultMMKV().encode("userGroup", value)
        }

    // The first list (App's bundled one) moves into the built-in list; later ones (remote config) stay in servers
    @JvmStatic
    fun setServers(list: MutableList<ProxyServer>) {
        // Only the first non-empty call moves its list in, and it empties the caller's list, so
        // that caller sees nothing left afterwards. Every later call leaves both lists untouched.
        if (ProxyRepository.defaultServers.isEmpty()) {
            ProxyRepository.defaultServers.addAll(list)
            list.clear()
        }
    }
}
