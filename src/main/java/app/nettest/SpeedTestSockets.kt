package app.nettest

import fr.bmartel.speedtest.SpeedTestSocket

// A speed test that goes through the HTTP proxy that the system properties name, if any
fun speedTestSocket() = SpeedTestSocket().apply {
    System.getProperty("http.proxyHost")?.let { setProxyServer("http://$it:${System.getProperty("http.proxyPort", "80")}") }
}
