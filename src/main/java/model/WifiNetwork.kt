package model

/**
 * One network of a Wi-Fi scan; count is how many access points share its name.
 */
class WifiNetwork(val ssid: String, val rssi: Int, val secured: Boolean, val count: Int = 1)
