/*
 * Runs the app start under Robolectric against one local HTTP server that answers both the geo
 * lookup and the install uploads, with the remote config read from a temporary JSON file. The
 * companion's queue, counter and status are shared between the server thread and the tests, and
 * reset restores them after every test. after waits until the start's background work has settled,
 * so that late answers cannot reach the next test.
 */
package app.wifi

import android.os.Build
import android.os.Looper
import app.ads.AdStats
import app.wifi.installreferrer.CountryIpCallback
import app.wifi.installreferrer.GeoInfo
import app.wifi.installreferrer.UploadInstallSessionAction
import com.lzy.okgo.OkGo
import com.sun.net.httpserver.HttpServer
import com.tencent.mmkv.MMKV
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import proxy.ProxyRepository
import remoteconfig.AppConfig
import remoteconfig.RemoteConfigActivator
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

// App start: remote config (file setting), geo lookup and install uploads (a local server for the hosts)
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        /**
         * Upload bodies in arrival order, each tagged with the brand header that came with it.
         */
        private val uploads = LinkedBlockingQueue<JSONObject>()
        private val devices = AtomicInteger() // device uploads of the running test, also those it took from uploads
        /**
         * Volatile, because the test thread sets it while the server thread reads it to answer
         * uploads.
         */
        @Volatile private var status = 200
        private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        private val hosts = System.getProperty("okgo.hosts")
        private val config = File.createTempFile("remote", ".json")

        @BeforeClass @JvmStatic fun start() {
            server.createContext("/") { ex ->
                val geo = ex.requestURI.path == "/json"
                if (!geo) uploads.add(JSONObject(ex.requestBody.reader().readText()).put("_brand", ex.requestHeaders.getFirst("braniff"))
                    .also { if (!it.has("rave")) devices.incrementAndGet() })
                val answer = (if (geo) """{"ip":"10.1.2.3","country_code":"DE"}""" else "{}").toByteArray()
                // The geo lookup always gets 200, while uploads get whatever status the test
                // chose.
                ex.sendResponseHeaders(if (geo) 200 else status, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            server.start()
            val local = "http://127.0.0.1:${server.address.port}"
            System.setProperty("okgo.hosts", "ipapi.co=$local,collector.example=$local")
            // The config holds ad limits, two servers, a smart entry, the planb switches and one
            // experiment. Every start reads it unless a test swaps the file.
            config.writeText("""{"netG_ad":{"netG_click":5,"netG_show":30},"netG_serlist":[{"netG_ip":"127.0.0.2"},{"netG_ip":"127.0.0.3"}],
                "netG_smart":["127.0.0.3"],"planb_config":{"planb_start":"2","planb_ratio":"40"},"netG_set":"2","netG_setP":"3","abtExperiments":[{"id":"e1"}]}""")
            reset()
        }

        @AfterClass @JvmStatic fun stop() {
            server.stop(0)
            System.setProperty("okgo.hosts", hosts ?: "")
            System.clearProperty("installreferrer.referrer")
            System.clearProperty("remoteconfig.file")
        }

        fun reset() {
            System.setProperty("remoteconfig.file", config.path)
            GeoInfo.countryCode = ""
            status = 200
            uploads.clear()
            devices.set(0)
        }
    }

    // The start's work ends with its device upload, a stored referrer outcome and no call in flight: wait for
    // all three, so that no answer of this test reaches the next one
    @After fun after() {
        // await returns null when its tries run out, which fails the check with the given message.
        assertNotNull("the start's uploads did not finish", await { true.takeIf { devices.get() > 0 && OkGo.client.dispatcher().runningCallsCount() == 0
            && (flag("wifi_no_referrer") == 1 || flag("wifi_has_referrer") == 1) } })
        reset()
    }

    private fun <T : Any> await(tries: Int = 200, get: () -> T?): T? {
        // Each try first runs pending main-looper work and then sleeps 25 ms, so 200 tries wait
        // about five seconds plus that work.
        repeat(tries) { shadowOf(Looper.getMainLooper()).idle(); get()?.let { return it }; Thread.sleep(25) }
        return null
    }
    /**
     * Takes the first upload that has, or lacks, rave and removes it from the queue, so the next
     * call finds the following one. The !! fails the test if none arrives.
     */
    private fun upload(rave: Boolean) = await { uploads.firstOrNull { it.has("rave") == rave }?.also { uploads.remove(it) } }!!
    private fun flag(key: String) = MMKV.defaultMMKV().decodeInt(key)
    private fun fetch(json: String?) {
        // A null json deletes the new file, so the fetch finds no file at all.
        System.setProperty("remoteconfig.file", File.createTempFile("remote", ".json").apply { if (json == null) delete() else writeText(json) }.path)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigActivator(remoteConfig, 0))
    }

    @Test fun remoteConfigIsAppliedAtStart() {
        // The values trace the config file: the netG_ad limits 5 and 30 with the raw JSON stored,
        // the two server IPs, the smart entry, planb_start 2 and planb_ratio 40, then netG_set 2
        // and netG_setP 3.
        assertEquals(listOf(5, 30, """{"netG_click":5,"netG_show":30}""", listOf("127.0.0.2", "127.0.0.3"), "127.0.0.3", "2", "40", "2", "3"),
            listOf(AdStats.maxClicks, AdStats.maxShows, MMKV.defaultMMKV().decodeString("netG_ad"), ProxyRepository.servers.map { it.ip }.takeLast(2),
                ProxyRepository.smartEntries.last(), AppConfig.referrerRoute, AppConfig.randomThreshold, AppConfig.routeMode, AppConfig.referrerType))
        // activation's continuation cleared the fetched container and its file, kept the activated one, and passed the experiments on
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val file = { cache: ConfigCacheClient -> File(RuntimeEnvironment.getApplication().filesDir, cache.storageClient.fileName).exists() }
        assertEquals(listOf(null, false, "3", true, "e1"), listOf(remoteConfig.fetchedConfigsCache.cachedContainerTask.result, file(remoteConfig.fetchedConfigsCache),
            remoteConfig.activatedConfigsCache.cachedContainerTask.result.configs["netG_setP"], file(remoteConfig.activatedConfigsCache),
            remoteConfig.firebaseAbt.experiments.single()["id"]))
    }

    @Test fun eachRemoteKeyStandsAloneAndNoFileChangesNothing() {
        val servers = ProxyRepository.servers.size
        // Here netG_ad and planb_config are broken JSON and netG_set is empty, so their earlier
        // values survive: clicks stay 5 and routeMode stays 2. The valid netG_setP and server list
        // still apply.
        fetch("""{"netG_ad":"{","netG_serlist":[{"netG_ip":"127.0.0.4"}],"planb_config":"[","netG_set":"","netG_setP":"1"}""")
        assertEquals(listOf(5, "2", "1", "127.0.0.4"), listOf(AdStats.maxClicks, AppConfig.routeMode, AppConfig.referrerType, ProxyRepository.servers.last().ip))
        // With no file the fetch changes nothing, so the list still has the one added server and
        // referrerType keeps 1.
        fetch(null)
        assertEquals(listOf(servers + 1, "1"), listOf(ProxyRepository.servers.size, AppConfig.referrerType))
    }

    @Test fun startUploadsDeviceWithGeoThenTheEmptyReferrerOutcome() {
        System.clearProperty("installreferrer.referrer")
        val device = upload(false)
        // The device upload carries the geo answer's ip and country, and the country also lands in
        // GeoInfo.countryCode.
        assertEquals(listOf("graphite", "10.1.2.3", "DE", Build.BRAND, "1.0"), listOf(device["frantic"], device["mixup"], GeoInfo.countryCode, device["_brand"], device["guam"]))
        assertEquals("", upload(true).getJSONObject("rave")["bullet"])
        assertEquals(listOf(1, 0), listOf(await { flag("wifi_no_referrer").takeIf { it == 1 } }, flag("wifi_has_referrer")))
        var called = false
        // The callback is still called for this direct request, which goes to a literal address
        // outside the host mapping.
        OkGo.get<String>("http://127.0.0.1:9/json").execute(CountryIpCallback { called = true })
        assertEquals(true, await { called.takeIf { it } })
    }

    @Test fun referrerOutcomeIsStoredOnlyAfterASuccessfulUploadAndSentOnce() {
        System.setProperty("installreferrer.referrer", "utm_source=ads")
        // The 500 answer makes the referrer upload fail, so no referrer flag may be stored yet.
        status = 500
        assertEquals(listOf("utm_source=ads", "1.0"), upload(true).getJSONObject("rave").let { listOf(it["bullet"], it["fixture"]) })
        status = 200
        // Runs the install upload again; with status 200 it succeeds and sets the has-referrer
        // flag.
        UploadInstallSessionAction()
        upload(true)
        assertEquals(1, await { flag("wifi_has_referrer").takeIf { it == 1 } })
        // A third run after that success sends a device upload but no referrer upload.
        UploadInstallSessionAction()
        // Three device uploads in total: one from the app start and one from each manual run.
        repeat(3) { upload(false) } // one device upload each run
        // Waits all 20 tries, about half a second, so that a late referrer upload would still
        // arrive before the counts are read.
        await(20) { null }
        // No referrer upload is left in the queue, and the no-referrer flag was never set, because
        // a referrer was present.
        assertEquals(listOf(0, 0), listOf(uploads.count { it.has("rave") }, flag("wifi_no_referrer")))
    }
}
