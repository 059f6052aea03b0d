/*
 * Robolectric tests of HomeAc's Wi-Fi screen. The setup seeds three scan results, and the helpers
 * read the list rows, tap a row by SSID to get the connect dialog, and work out which drawable an
 * icon shows. lastConnected pairs the shadow WifiManager's last enabled network with its
 * configured entry. The tests cover the row icons, passwords that MMKV stores under the SSID key,
 * the overlay-permission detour for open networks, counting of the dialog's ad after a resume, the
 * location and VPN dialogs, and the drawer entries that turn Wi-Fi on before opening a screen.
 */
package com.demo.newwifi.ac

import android.app.DialogFragment
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.ads.AdStats
import app.ads.LoadAdManager
import app.referrer.WifiHelper
import com.demo.newwifi.ac.network_test.NetTestAc
import com.demo.newwifi.ac.security.SecurityAc
import com.demo.newwifi.ac.vpn.VpnHomeAc
import com.netguard.wifi.analyzer.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import util.OverlayPermissionState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeAcTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val location get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /**
     * Clearing the WifiHelper singleton makes it read this test's WifiManager. The three scans are
     * a strong WPA2 network, a medium open one and a weak WEP one.
     */
    @Before
    fun scanResults() {
        WifiHelper.instance = null
        OverlayPermissionState.overlayRequested = false
        location.setLocationEnabled(true)
        shadowOf(wifi).setScanResults(listOf(scan("Home", "[WPA2-PSK-CCMP]", -40), scan("Cafe", "[ESS]", -70), scan("Old", "[WEP]", -90)))
    }

    private fun scan(ssid: String, caps: String, level: Int) = ScanResult().apply { SSID = ssid; capabilities = caps; this.level = level }

    /**
     * setup drives the activity through create, start and resume; the showVpnDialog extra asks for
     * the VPN dialog on open.
     */
    private fun start(showVpnDialog: Boolean = false) = Robolectric.buildActivity(HomeAc::class.java,
        Intent(app, HomeAc::class.java).putExtra("showVpnDialog", showVpnDialog)).setup().get()

    /**
     * The rows are the children of rv_wifi's first child, taken in layout order.
     */
    private fun rows(home: HomeAc) = (home.findViewById<ViewGroup>(R.id.rv_wifi).getChildAt(0) as ViewGroup)
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idling the looper and running pending transactions attaches a dialog that was just shown;
     * the result is null when no fragment has the tag.
     */
    private fun dialog(home: HomeAc, tag: String): View? {
        idle()
        home.fragmentManager.executePendingTransactions()
        return (home.fragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view
    }

    /**
     * first throws if no row has this SSID; the result is null when the tap opens no connect
     * dialog.
     */
    private fun tap(home: HomeAc, ssid: String): View? {
        rows(home).first { it.findViewById<TextView>(R.id.tv_wifi_name).text == ssid }.performClick()
        return dialog(home, "ConnectWifiDialog")
    }

    private fun click(view: View, id: Int) = view.findViewById<View>(id).performClick().also { idle() }

    /**
     * An ImageView keeps no resource id, so the drawable is matched by constantState against five
     * candidates; first throws when none of them match.
     */
    private fun icon(row: View, id: Int) = listOf(R.drawable.wifi1, R.drawable.wifi2, R.drawable.wifi3, R.drawable.suo, R.drawable.suo2)
        .first { app.getDrawable(it)!!.constantState == row.findViewById<ImageView>(id).drawable.constantState }

    /**
     * The flag recorded with the last enabled network must be true, and its id must match exactly
     * one configured network.
     */
    private fun lastConnected(): WifiConfiguration = shadowOf(wifi).lastEnabledNetwork
        .also { assertTrue(it.second) }.let { last -> wifi.configuredNetworks.single { it.networkId == last.first } }

    /**
     * Reading nextStartedActivity consumes it, so each call sees the following launch.
     */
    private fun next(home: HomeAc) = shadowOf(home).nextStartedActivity.component!!.className

    @Test
    fun listsNetworksAndConnectsSecured() {
        // The password stored under the key "Home" should prefill the dialog.
        MMKV.defaultMMKV().encode("Home", "old1")
        val home = start()
        // Signal maps to icons as -40 to wifi3, -70 to wifi2 and -90 to wifi1; WPA2 and WEP get
        // the suo lock and the open [ESS] network gets suo2.
        assertEquals(listOf(listOf("Home", R.drawable.wifi3, R.drawable.suo), listOf("Cafe", R.drawable.wifi2, R.drawable.suo2),
            listOf("Old", R.drawable.wifi1, R.drawable.suo)),
            rows(home).map { listOf(it.findViewById<TextView>(R.id.tv_wifi_name).text, icon(it, R.id.iv_wifi_level), icon(it, R.id.iv_wifi_pwd)) })

        val dialog = tap(home, "Home")!!
        val pwd = dialog.findViewById<EditText>(R.id.et_pwd)
        assertEquals("old1", pwd.text.toString())
        // The eye toggle switches the field to HideReturnsTransformationMethod, which shows the
        // plain text.
        click(dialog, R.id.iv_show_pwd)
        assertTrue(pwd.transformationMethod is HideReturnsTransformationMethod)
        pwd.setText("secret1")
        click(dialog, R.id.tv_connect)
        // WifiConfiguration holds the SSID and key in quotes, and connecting overwrites the stored
        // password with the typed one.
        assertEquals(listOf("\"Home\"", "\"secret1\""), lastConnected().let { listOf(it.SSID, it.preSharedKey) })
        assertEquals("secret1", MMKV.defaultMMKV().decodeString("Home"))
    }

    @Test
    fun tapsOnTheList() {
        val home = start()
        val empty = tap(home, "Home")!!
        // With nothing stored the field is empty, and connecting still saves a configuration whose
        // key is an empty quoted string.
        assertEquals("", empty.findViewById<EditText>(R.id.et_pwd).text.toString())
        click(empty, R.id.tv_connect)
        assertEquals("\"\"", lastConnected().preSharedKey)

        // Cancel closes the Old dialog without connecting, which is why only the Home
        // configuration exists later.
        click(tap(home, "Old")!!, R.id.tv_cancel)
        home.findViewById<View>(R.id.tv_menu).performClick()
        // An open network never opens the connect dialog.
        assertNull(tap(home, "Cafe"))
        home.findViewById<View>(R.id.tv_menu).performClick()
        // When overlays cannot be drawn, tapping Cafe starts the overlay permission screen for
        // result 101, sets the flag and adds no network; any result that comes back clears the
        // flag.
        ShadowSettings.setCanDrawOverlays(false)
        assertNull(tap(home, "Cafe"))
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION to 101, request.intent.action to request.requestCode)
        assertTrue(OverlayPermissionState.overlayRequested)
        assertEquals(1, wifi.configuredNetworks.size)
        shadowOf(home).receiveResult(request.intent, 0, null)
        assertFalse(OverlayPermissionState.overlayRequested)

        // Once overlays are allowed, tapping Cafe connects at once with key management NONE.
        ShadowSettings.setCanDrawOverlays(true)
        tap(home, "Cafe")
        val open = lastConnected()
        assertEquals("\"Cafe\"", open.SSID)
        assertTrue(open.allowedKeyManagement[WifiConfiguration.KeyMgmt.NONE])
    }

    @Test
    fun connectDialogCountsItsAdOnceAfterAResume() {
        // Ad caches, loading types and switches are static and are cleared first.
        LoadAdManager.cache.clear()
        LoadAdManager.loadingTypes.clear()
        AdStats.switches.clear()
        AdStats.isLimitReached()
        AdStats.clickCount = 0
        AdStats.showCount = AdStats.maxShows // no ad loads yet
        val controller = Robolectric.buildActivity(HomeAc::class.java).setup()
        assertNotNull(tap(controller.get(), "Home"))
        controller.pause().resume()
        // The dialog was opened and the activity paused and resumed before any ad existed. After
        // three simulated seconds the showCount is exactly 1, so the resume did not count the ad a
        // second time.
        AdStats.showCount = 0
        LoadAdManager.loadAd("netG_n_wifi", true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, AdStats.showCount)
    }

    @Test
    fun dialogsAndEntries() {
        // With location off, the location dialog appears, and a back key down and up does not
        // dismiss it.
        location.setLocationEnabled(false)
        val home = start(showVpnDialog = true)
        assertNotNull(dialog(home, "LocationPermissionDialog"))
        val locationDialog = (home.fragmentManager.findFragmentByTag("LocationPermissionDialog") as DialogFragment).dialog
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) locationDialog.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(locationDialog.isShowing)
        // Confirming the VPN dialog opens VpnHomeAc.
        click(dialog(home, "showVpnDialog")!!, R.id.tv_sure)
        assertEquals(VpnHomeAc::class.java.name, next(home))

        // For each drawer entry, Wi-Fi is off first; the entry turns it on, closes the drawer and
        // opens its screen.
        for ((entry, screen) in listOf(R.id.tv_security to SecurityAc::class.java, R.id.tv_net_test to NetTestAc::class.java)) {
            wifi.setWifiEnabled(false)
            home.findViewById<View>(R.id.tv_menu).performClick()
            home.findViewById<View>(entry).performClick()
            assertTrue(wifi.isWifiEnabled)
            assertFalse(home.findViewById<DrawerLayout>(R.id.drawer_layout).isOpen)
            assertEquals(screen.name, next(home))
        }
    }
}
