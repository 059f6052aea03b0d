/*
 * Handles upload responses. After a success for a request flagged as carrying the referrer
 * section, it records in MMKV whether the sent referrer string was empty. InstallReferrerReporter
 * reads that flag to skip sending that case again.
 */
package app.wifi.installreferrer

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.mmkv.MMKV
import org.json.JSONObject

class ReferrerUploadCallback(private val hasReferrer: Boolean, private val requestData: JSONObject) : StringCallback() {
    override fun onError(response: Response<String?>?) {
        super.onError(response)
    }
    override fun onSuccess(response: Response<String?>?) {
        if (this.hasReferrer) {
            val str = requestData.getJSONObject("rave").optString("bullet")
            if (str.length == 0) {
                MMKV.defaultMMKV().encode("wifi_no_referrer", 1)
            } else {
                MMKV.defaultMMKV().encode("wifi_has_referrer", 1)
            }
        }
    }
}
