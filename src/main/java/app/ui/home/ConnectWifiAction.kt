/*
 * Connects to the chosen network with the typed password: requests an ad, saves the SSID, turns
 * Wi-Fi on if needed, swaps the current network for a new configuration, and stores the password
 * in the default MMKV keyed by SSID.
 */
package app.ui.home

import app.ads.LoadAdManager
import app.referrer.VpnIconMapper
import app.referrer.WifiHelper
import com.demo.newwifi.ac.HomeAc
import com.tencent.mmkv.MMKV
import model.WifiNetwork

/**
 * Подключается к выбранной сети с введённым паролем и сохраняет пароль.
 */
class ConnectWifiAction(
    private val network: WifiNetwork,
    private val context: HomeAc,
    private val password: String,
) : () -> Unit {
    override fun invoke() {
        LoadAdManager.loadAd("netG_i_b", true)

        VpnIconMapper.saveSsid(network.ssid)

        // Проверка и включение WiFi
        // Создание WifiHelper при первом обращении
        if (WifiHelper.instance == null) {
            // The second null check inside the lock stops two threads from each creating a
            // WifiHelper.
            synchronized(WifiHelper::class.java) {
                if (WifiHelper.instance == null) {
                    WifiHelper.instance = WifiHelper(context)
                }
            }
        }
        val helper = WifiHelper.instance
        // Wi-Fi is switched on only when the helper and its manager exist and Wi-Fi is off.
        if (helper != null && helper.wifiManager != null && !helper.isWifiEnabled) {
            helper.wifiManager?.setWifiEnabled(true)
        }

        // Подключение к сети
        if (WifiHelper.instance == null) {
            synchronized(WifiHelper::class.java) {
                if (WifiHelper.instance == null) {
                    WifiHelper.instance = WifiHelper(context)
                }
            }
        }
        val connector = WifiHelper.instance
        if (connector != null) {
            val wifiManager = connector.wifiManager
            // The current network is disabled before the new one is added; wifiManager!! throws if
            // it is null.
            wifiManager!!.disableNetwork(wifiManager.connectionInfo.networkId)
            val networkId = wifiManager.addNetwork(connector.createNetworkConfig(network.ssid, password, true))
            wifiManager.enableNetwork(networkId, true)
        }

        // Сохранение в хранилище
        MMKV.defaultMMKV().putString(network.ssid, password)
    }
}
