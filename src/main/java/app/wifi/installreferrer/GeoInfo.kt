/*
 * Process-wide holder for the IP and country code written by CountryIpCallback; both are empty
 * until then.
 */
package app.wifi.installreferrer

object GeoInfo {
    var ip:String = ""
    var countryCode:String = ""
}
