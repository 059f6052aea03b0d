/*
 * Loads, caches and reports ads for each placement key. loadAd checks the daily limit in AdStats,
 * an in-flight list and a one-hour cache, then reads the admob configs for the key from stored
 * JSON or a built-in default and sorts them by priority. It then passes an iterator over them to
 * loadNext. loadNext starts one SDK load per config, and a shared listener either caches the
 * result or moves on to the next config. The state shared across these calls is cache,
 * loadingTypes, requestIps and requestCities, all keyed by placement key; reportAdEvent posts
 * revenue data for an ad that was shown.
 */
package app.ads

import android.os.Build

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.lzy.okgo.OkGo
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import base.AppContext
import app.model.AdInfo
import app.model.CachedAd
import app.vpn.VpnStatus
import app.wifi.installreferrer.DeviceInfoBuilder
import app.wifi.installreferrer.GeoInfo
import app.wifi.installreferrer.ReferrerUploadCallback

object LoadAdManager {


    // 记录初始化状态 + 正在加载的广告类型
    var initialized: Boolean = false
    /**
     * Entries count as fresh for one hour, but only loadAd checks that age; nothing else removes
     * old entries except clearCache.
     */
    val cache = mutableMapOf<String, CachedAd>()
    /**
     * Holds a key while a chain of loads for it runs; loadAd adds it once and the listener removes
     * it on success or after the last config fails, so repeat calls return early meanwhile.
     */
    val loadingTypes = mutableListOf<String>()

    // 获取缓存广告实体
    fun getCachedAd(type: String): Any? {
        // Returns null when no entry exists and does not check the entry's age.
        return cache[type]?.ad
    }

    fun reportAdEvent(type: String, ad: AdValue, response: ResponseInfo?, adInfo: AdInfo) {
        // Runs on GlobalScope, so the caller returns at once and the upload is not tied to any
        // screen's lifecycle.
        GlobalScope.launch {
            val deviceMap = DeviceInfoBuilder.buildDeviceInfo(AppContext.get())
            deviceMap.put("heater", ad.valueMicros)
            deviceMap.put("betony", ad.currencyCode)
            val adType = response?.mediationAdapterClassName ?: ""
            // The facebook check comes first, so a class name containing both words maps to
            // "facebook"; a null response gives an empty name and so an empty value.
            var glycogen =
                when {
                    adType.contains("facebook") -> "facebook"
                    adType.contains("admob") -> "admob"
                    else -> ""
                }
            deviceMap.put("glycogen", glycogen)
            deviceMap.put("knob", "admob")
            deviceMap.put("frill", adInfo.id)
            deviceMap.put("whereby", type)
            deviceMap.put("dropout", "")

            // Maps the config type to a label; "inter" becomes "Interstitial" and any unknown type
            // becomes empty.
            deviceMap.put(
                "stephen", when (adInfo.type) {
                    "native" -> "native"
                    "inter" -> "Interstitial"
                    "open" -> "open"
                    else -> ""
                }
            )

            // Codes 1 to 3 follow AdValue's precision constants; any other value is sent as
            // UNKNOWN.
            deviceMap.put(
                "bruno", when (ad.precisionType) {
                    1 -> "ESTIMATED"
                    2 -> "PUBLISHER_PROVIDED"
                    3 -> "PRECISE"
                    else -> "UNKNOWN"
                }
            )
            // The IP recorded at request time can differ from the one at impression time below if
            // the VPN state changed between the two.
            deviceMap.put("bizet", requestIps[type] ?: "")

            deviceMap.put("update", getCurrentIp())

            // A missing request city is sent as the literal text "null", the same default
            // getCurrentCity uses.
            deviceMap.put("req_city/nonce", requestCities[type] ?: "null")
            deviceMap.put("imp_city/nonce", getCurrentCity())

            deviceMap.put("frantic", "infant")


            val urlstr = "https://ads.sample.example"
            // The upload is retried up to three times and carries the current time and device
            // brand as headers; ReferrerUploadCallback receives the same map.
            OkGo.post<String>(urlstr + "/" + "barry/flaky/beech/sonority")
                .retryCount(3)
                .headers("content-type", "application/json")
                .headers("hemlock", System.currentTimeMillis().toString())
                .headers("braniff", Build.BRAND)
                .upJson(deviceMap)
                .execute(ReferrerUploadCallback(false, deviceMap))
        }
    }

    /**
     * Unlike getCurrentIp, this has no fallback and returns "null" whenever the VPN is not
     * connected.
     */
    fun getCurrentCity(): String {
        var city = "null"
        // 是否连接vpn
        if (VpnStatus.isConnected()) {
            // A node that uses the global node reports the global node's city instead of its own.
            if (VpnStatus.currentServer.isDefault()) {
                city = VpnStatus.globalNode.region
            } else {
                city = VpnStatus.currentServer.region
            }
        }
        return city
    }


    /**
     * Picks the global node's IP for a default server, otherwise the connected server's IP, and
     * GeoInfo.ip when disconnected.
     */
    fun getCurrentIp(): String {
        var ip = "null"

        // 优先用全局 ip
        if (VpnStatus.isConnected()) {
            if (VpnStatus.currentServer.isDefault()) {
                ip = VpnStatus.globalNode.ip
            } else {
                // 其次用当前连接节点的 ip

                ip = VpnStatus.currentServer.ip
            }
        } else {
            // 实在不行，用一个保底地址
            ip = GeoInfo.ip
        }
        return ip
    }
    /**
     * Keyed by placement key and read by reportAdEvent; a key with no entry is sent as empty.
     */
    val requestIps = mutableMapOf<String, String>()

    val requestCities = mutableMapOf<String, String>()

    /**
     * isFirst only has an effect for netG_open, where it allows one full retry after every config
     * fails.
     */
    fun loadAd(type: String, isFirst: Boolean) {
        // 加次数限制判断
        if (AdStats.isLimitReached()) {

            return

        }

        // 是否已有广告正在加载中（同类型）
        if (loadingTypes.contains(type)) {
            return
        }

        // 是否已有缓存（1小时内有效）
        val existing = cache[type]
        if (existing != null && existing.ad != null) {
            val now = System.currentTimeMillis()
            // 60 * 60 * 1000 = 3,600,000 ms; an ad loaded at 10:00 blocks reloads at 10:59, but at
            // 11:01 it is cleared and a new load starts.
            if (now - existing.loadTime < 60 * 60 * 1000) {
                // 缓存还有效，不用再加载
                return
            } else {
                // 缓存过期，清除
                clearCache(type)
            }
        }
        val list = mutableListOf<AdInfo>()
        try {
            // An empty or missing stored config falls back to the built-in JSON below.
            var mdata = MMKV.defaultMMKV().decodeString("netG_ad") ?: ""


            val jsonData = if (mdata.isEmpty()) {
                // 默认广告配置
                "{\n    \"netG_click\":5,\n    \"netG_show\":30,\n    \"netG_open\": [\n        {\n            \"netG_source\": \"admob\",\n            \"netG_id\": \"YOUR_OPEN_AD_UNIT_ID\",\n            \"netG_type\": \"open\",\n            \"netG_priority\": 3\n        }\n    ],\n    \"netG_n_home\": [\n        {\n            \"netG_source\": \"admob\",\n            \"netG_id\": \"YOUR_N_HOME_AD_UNIT_ID\",\n            \"netG_type\": \"native\",\n            \"netG_priority\": 3\n        }\n    ],\n      \"netG_n_wifi\": [\n        {\n            \"netG_source\": \"admob\",\n            \"netG_id\": \"YOUR_N_WIFI_AD_UNIT_ID\",\n            \"netG_type\": \"native\",\n            \"netG_priority\": 3\n        }\n    ],\n       \"netG_n_result\": [\n        {\n            \"netG_source\": \"admob\",\n            \"netG_id\": \"YOUR_N_RESULT_AD_UNIT_ID\",\n            \"netG_type\": \"native\",\n            \"netG_priority\": 3\n        }\n    ],\n     \"netG_i_t\": [\n        {\n            \"netG_source\": \"admob\",\n            \"netG_id\": \"YOUR_I_T_AD_UNIT_ID\",\n            \"netG_type\": \"inter\",\n            \"netG_priority\":3\n        }\n    ],\n     \"netG_i_b\": [\n        {\n            \"netG_source\": \"admob\",\n            \"netG_id\": \"YOUR_I_B_AD_UNIT_ID\",\n            \"netG_type\": \"inter\",\n            \"netG_priority\":3\n        }\n    ],\n     \"netG_home\": [\n        {\n            \"netG_source\": \"admob\",\n            \"netG_id\": \"YOUR_HOME_AD_UNIT_ID\",\n            \"netG_type\": \"native\",\n            \"netG_priority\":3\n        }\n    ],\n    \"netG_ccb\": [\n        {\n            \"netG_source\": \"admob\",\n            \"netG_id\": \"YOUR_CCB_AD_UNIT_ID\",\n            \"netG_type\": \"native\",\n            \"netG_priority\":3\n        }\n    ],\n    \"netG_re\": [\n        {\n            \"netG_source\": \"admob\",\n            \"netG_id\": \"YOUR_RE_AD_UNIT_ID\",\n            \"netG_type\": \"native\",\n            \"netG_priority\":3\n        }\n    ],\n    \"netG_L\": [\n        {\n            \"netG_source\": \"admob\",\n            \"netG_id\": \"YOUR_L_AD_UNIT_ID\",\n            \"netG_type\": \"inter\",\n            \"netG_priority\":3\n        }\n    ]\n}"
            } else {
                mdata
            }

            val json = JSONObject(jsonData)
            // If the key is missing or the JSON is malformed, this throws. The catch leaves the
            // list with whatever items were parsed before the error, and an empty list ends the
            // call below.
            val jsonArray = json.getJSONArray(type)
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONObject(i)
                val id = item.optString("netG_id")
                val source = item.optString("netG_source")
                val adType = item.optString("netG_type")
                // A missing priority reads as 0, which places that config last.
                val priority = item.optInt("netG_priority")
                list.add(AdInfo(id, source, adType, priority))
            }
        } catch (e: Exception) {
        }
        // Configs from any other source are ignored.
        val googleList = list.filter { it.source == "admob" }

        // 选广告来源（按优先级排序）
        val sorted = googleList.sortedWith(PriorityComparator())
        if (sorted.isEmpty()) {
            return
        }

        // 标记当前广告类型 开始加载中
        loadingTypes.add(type)

        // The list is known to be non-empty here, which loadNext needs because it calls next()
        // without checking.
        loadNext(type, sorted.iterator(), isFirst)
    }


    fun loadNext(type: String, iter: Iterator<AdInfo>, isFirst: Boolean) {
        val adInfo = iter.next()
        val context = AppContext.get()
        // The listener receives null when a load fails and the loaded ad when it succeeds. It
        // recurses only while hasNext() is true, so next() above is never called on an empty
        // iterator.
        val listener: (CachedAd?) -> Unit = { ad ->
            if (ad == null) {
                if (iter.hasNext()) {
                    loadNext(type, iter,isFirst)
                } else {
                    loadingTypes.remove(type)
                    // The in-flight mark is removed first so that this restart is not blocked;
                    // passing false stops it from repeating more than once.
                    if (type== "netG_open"&& isFirst){
                        loadAd(type,false)
                    }

                }
            } else {
                loadingTypes.remove(type)
                // The cached entry's loadTime is what loadAd compares against the one-hour limit.
                cache[type] = ad
            }
        }

        when (adInfo.type) {
            "inter" -> {
                val request = AdRequest.Builder().build()

                val interstitialCallback =
                    InterstitialLoadCallback(
                        type,
                        listener,
                        adInfo
                    )

                InterstitialAd.load(
                    context,
                    adInfo.id,
                    request,
                    interstitialCallback
                )
            }

            "open" -> {
                val request = AdRequest.Builder().build()
                val nativeCallback =
                    NativeLoadCallback(
                        type,
                        listener,
                        adInfo
                    )
                // Requests the ad in portrait orientation only.
                AppOpenAd.load(
                    context,
                    adInfo.id,
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    nativeCallback
                )
            }

            "native" -> {

                // Native ads go through AdLoader, with the same listener given both to the native
                // ad handler and to the ad listener.
                val builder = AdLoader.Builder(
                    context, adInfo.id
                )
                builder.forNativeAd(
                    NativeAdLoadListener(
                        type,
                        listener,
                        adInfo
                    )
                )
                builder.withAdListener(
                    PreloadCallback(
                        type,
                        listener,

                        )
                )
                builder.withNativeAdOptions(
                    NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT).build()
                )
                val adLoader = builder.build()

                val params = AdRequest.Builder()
                params.addTestDevice(
                    "B3EEABB8EE11C2BE770B684D95219ECB"
                )
                // The request carries a fixed test-device id before the load starts.
                adLoader.loadAd(params.build())
            }
        }
    }


    /**
     * Each call makes its own limit, in-flight and cache checks, and the loads run asynchronously,
     * so no key waits for another.
     */
    fun preloadAll() {
        loadAd("netG_open", true)
        loadAd("netG_home", true)
        loadAd("netG_n_wifi", true)
        loadAd("netG_i_t", true)
        loadAd("netG_i_b", true)
        loadAd("netG_n_result", true)
        loadAd("netG_ccb", true)
        loadAd("netG_L", true)
        loadAd("netG_re", true)
    }


    /**
     * Clearing does not touch loadingTypes, so a load already running for the key still stores its
     * result afterwards.
     */
    fun clearCache(type: String) {
        cache.remove(type)
    }
}
