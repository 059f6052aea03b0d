// Stand-in for the VPN core library (com.github.shadowsocks), a host that is not rebuilt: no service,
// no notification and no tunnel. start opens a plain TCP connection to the profile's host and port.
package com.github.shadowsocks

import android.app.Application
import android.os.Handler
import android.os.Looper
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.concurrent.thread
import kotlin.reflect.KClass

class Profile(val host: String, val port: Int, val password: String, val method: String)

object Core {
    private var socket: Socket? = null

    // The library sets up its service here, opening configureClass from its notification; the stand-in has none
    fun init(app: Application, configureClass: KClass<out Any>) {}

    // Connects off the main thread, then reports on the main thread: true when connected, false when stopped
    fun start(profile: Profile, report: (connected: Boolean) -> Unit) {
        thread {
            val connected = try {
                Socket().apply { connect(InetSocketAddress(profile.host, profile.port), 5000) }
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post {
                socket = connected
                report(connected != null)
            }
        }
    }

    fun stop(report: (connected: Boolean) -> Unit) {
        socket?.close()
        socket = null
        report(false)
    }
}
