/*
 * Sets up the application process: every process records the Application in AppContext and
 * initializes Core with HomeAc, but only the process named after the package goes further. That
 * process initializes Firebase, MobileAds, MMKV and LitePal and registers ReferrerTracker's
 * lifecycle callbacks. It then fills ProxyRepository.servers from an embedded JSON list and hands
 * that list to AppConfig. Finally it starts remote config fetching and calls fetchGeoInfo twice,
 * first with NoOpAction and then with UploadInstallSessionAction; fetchGeoInfo sends an IP
 * location request only while GeoInfo.countryCode is empty.
 */
package com.demo.newwifi

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.webkit.WebView
import com.demo.newwifi.ac.HomeAc
import com.github.shadowsocks.Core
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lzy.okgo.OkGo
import com.tencent.mmkv.MMKV
import base.AppContext
import app.wifi.installreferrer.CountryIpCallback
import app.wifi.installreferrer.GeoInfo
import app.wifi.installreferrer.UploadInstallSessionAction
import model.ProxyServer
import org.json.JSONArray
import org.litepal.LitePal
import referrer.ReferrerTracker
import remoteconfig.AppConfig
import remoteconfig.RemoteConfigActivator
import app.ui.home.NoOpAction
import proxy.ProxyRepository

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before anything else, because fetchGeoInfo later reads AppContext.app to build a
        // WebView for the User-Agent header.
        AppContext.app = this
        Core.init(this, HomeAc::class)
        // Everything below only runs in the main process
        val packageName = packageName
        val myPid = android.os.Process.myPid()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Stays empty if no running process matches myPid, so the name check below fails and setup
        // stops.
        var processName = ""
        for (process in activityManager.runningAppProcesses) {
            if (process.pid == myPid) {
                processName = process.processName
            }
        }
        // A process whose name differs from the package name returns here with only AppContext and
        // Core set up.
        if (packageName != processName) {
            return
        }
        FirebaseApp.initializeApp(this)
        MobileAds.initialize(this)
        MMKV.initialize(this)
        LitePal.initialize(this)
        registerActivityLifecycleCallbacks(ReferrerTracker.callbacks)
        fetchGeoInfo(NoOpAction)
        try {
            val jsonArray = JSONArray(
                "[\n" +
                        "  {\n" +
                        "    \"netG_pwd\": \"YOUR_SERVER_PASSWORD\",\n" +
                        "    \"netG_account\": \"chacha20-ietf-poly1305\",\n" +
                        "    \"netG_port\":2761 ,\n" +
                        "    \"netG_country\": \"Germany\",\n" +
                        "    \"netG_city\": \"Frankfurt\",\n" +
                        "    \"netG_ip\": \"203.0.113.10\"\n" +
                        "  },\n" +
                        "  {\n" +
                        "    \"netG_pwd\": \"YOUR_SERVER_PASSWORD\",\n" +
                        "    \"netG_account\": \"chacha20-ietf-poly1305\",\n" +
                        "    \"netG_port\":2761 ,\n" +
                        "    \"netG_country\": \"United States\",\n" +
                        "    \"netG_city\": \"Los Angeles\",\n" +
                        "    \"netG_ip\": \"203.0.113.20\"\n" +
                        "  }\n" +
                        "] "
            )
            for (i in 0 until jsonArray.length()) {
                // optString and optInt return defaults for missing keys, so an entry without
                // netG_port gets port 0 instead of throwing.
                val jsonObject = jsonArray.getJSONObject(i)
                ProxyRepository.servers.add(
                    ProxyServer(
                        jsonObject.optString("netG_account"),
                        jsonObject.optInt("netG_port"),
                        jsonObject.optString("netG_pwd"),
                        jsonObject.optString("netG_country"),
                        jsonObject.optString("netG_city"),
                        jsonObject.optString("netG_ip")
                    )
                )
            }
            // Skipped if parsing throws; the empty catch keeps any entries already added to
            // servers.
            AppConfig.setServers(ProxyRepository.servers)
        } catch (e: Exception) {
        }
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The listener runs later, when fetch and activation complete, not during onCreate.
        remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigActivator(remoteConfig, 0))
        // If the lookup started above has not filled GeoInfo.countryCode yet, this sends a second
        // request.
        fetchGeoInfo(UploadInstallSessionAction)
    }

    // Looks up the location by IP when it is not known yet, otherwise runs the callback right away
    private fun fetchGeoInfo(callback: () -> Unit) {
        if (GeoInfo.countryCode.isEmpty()) {
            // The request is asynchronous, and CountryIpCallback wraps callback, so that class
            // decides when callback runs on this path. Creating the WebView needs the main thread.
            OkGo.get<String>("https://ipapi.co/json")
                .headers("User-Agent", WebView(AppContext.app).settings.userAgentString)
                .execute(CountryIpCallback(callback))
        } else {
            // Runs synchronously when the country is already known, for example on the second call
            // if the first request has already set countryCode.
            callback()
        }
    }

}
