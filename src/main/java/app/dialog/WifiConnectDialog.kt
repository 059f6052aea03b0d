/*
 * Shows a password prompt for a Wi-Fi network, prefilled with the text MMKV stores under its SSID,
 * and passes the typed text to onConnect when connect is pressed. On each resume, if AdStats
 * enables "netG_n_wifi", it requests that ad and shows it into the dialog's view from a
 * main-thread coroutine; onDestroy cancels that coroutine and enables the key again.
 */
package app.dialog

import app.ads.AdStats
import app.ads.LoadAdManager
import app.ads.ShowNativeAd
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import base.BaseDialog
import com.netguard.wifi.analyzer.R
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.dialog_connect_wifi.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.WifiNetwork
import util.AppFlags

internal class WifiConnectDialog(private val wifi: WifiNetwork, private val onConnect: (String) -> Unit) : BaseDialog(R.layout.dialog_connect_wifi) {

    private val showNativeAd by lazy { ShowNativeAd("netG_n_wifi") }

    override fun bindViews() {
        tv_wifi_name.text = wifi.ssid
        // With nothing stored for the SSID, the field starts empty.
        et_pwd.setText(MMKV.defaultMMKV().decodeString(wifi.ssid) ?: "")
        tv_cancel.setOnClickListener {
            dismiss()
        }
        tv_connect.setOnClickListener {
            // Runs before dismiss, with the text as typed, even if it is empty.
            onConnect(et_pwd.text.toString())
            dismiss()
        }
        iv_show_pwd.setOnClickListener {
            // Selected shows the password as plain text; unselected masks it again.
            it.isSelected = !it.isSelected
            et_pwd.transformationMethod = (if (it.isSelected) HideReturnsTransformationMethod() else PasswordTransformationMethod())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        showNativeAd.cancelJob()
        AdStats.setEnabled("netG_n_wifi", true)
    }

    override fun onResume() {
        super.onResume()
        AppFlags.showNativeAfterInterstitialAd = false
        if (AdStats.isEnabled("netG_n_wifi")) {
            val nativeAd = showNativeAd
            val view = viewDialog
            LoadAdManager.loadAd(nativeAd.adKey, true)
            // onResume can run many times, and cancelJob runs before each new job is assigned.
            nativeAd.cancelJob()
            nativeAd.job = GlobalScope.launch(Dispatchers.Main) {
                nativeAd.showDialog(this@WifiConnectDialog, view)
            }
        }
    }
}
