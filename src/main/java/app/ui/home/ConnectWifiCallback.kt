/*
 * Wraps the password from the input into a ConnectWifiAction and hands it to taskRunner.execute.
 */
package app.ui.home

import com.demo.newwifi.ac.HomeAc
import model.WifiNetwork

/**
 * Запускает подключение к сети с введённым паролем.
 */
class ConnectWifiCallback(
    private val homeAc: HomeAc,
    private val network: WifiNetwork,
) : (String) -> Unit {
    override fun invoke(password: String) {
        // NoOpAction fills the slot where the launch screen passes CancelLaunchAnimation.
        homeAc.taskRunner.value.execute(
            homeAc,
            true,
            NoOpAction,
            ConnectWifiAction(network, homeAc, password),
        )
    }
}
