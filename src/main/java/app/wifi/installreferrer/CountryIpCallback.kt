/*
 * Parses a JSON response body into GeoInfo's country_code and ip fields, then calls onComplete
 * whether the request failed, succeeded or returned an unparsable body.
 */
package app.wifi.installreferrer

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class CountryIpCallback(private val onComplete: () -> Unit) : StringCallback() {
    override fun onError(response: Response<String?>?) {
        super.onError(response)
        onComplete.invoke()
    }
    override fun onSuccess(response: Response<String?>?) {
        try {
            val obj = JSONObject(response?.body())
            GeoInfo.countryCode = obj.optString("country_code")
            GeoInfo.ip = obj.optString("ip")
        } catch (ignored: Exception) {}
        onComplete.invoke()
    }
}
