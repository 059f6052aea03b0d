package app.social

import android.content.ComponentName
import android.net.Uri
import android.os.*
import androidx.browser.customtabs.CustomTabsClient
import com.facebook.login.j_2
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import v3.r_2

@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {
    @Test
    fun userIdCompletesOrFails() {
        val results = mutableListOf<j_2.e_2>()
        val client = j_2 { results.add(it) }
        val request = j_2.d_2("app", null)
        val callback = UserIdCallback(LoginHandler(client), Bundle(), request)
        callback.a(JSONObject("""{"id":"42"}"""))
        client.x = request
        callback.a(JSONObject("{}"))
        callback.b(r_2("down"))
        assertEquals("42", results[0].extras?.getString("com.facebook.platform.extra.USER_ID"))
        assertEquals(listOf(null, "Caught exception", "Caught exception"), results.map { it.errorType })
        assertSame(request, results[1].request)
        assertEquals("down", results[2].errorMessage)
    }

    @Test
    fun mayLaunchUrlReachesSessionOnceConnected() {
        val urls = mutableListOf<String?>()
        val browser = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                if (code == CustomTabsClient.MAY_LAUNCH_URL) urls.add(data.readString())
                return true
            }
        }
        PlatformCustomTabsConnection.mayLaunchUrl(Uri.parse("https://a"))
        PlatformCustomTabsConnection().onServiceConnected(ComponentName("b", "c"), browser)
        PlatformCustomTabsConnection.mayLaunchUrl(Uri.parse("https://b"))
        assertEquals(listOf("https://b"), urls)
    }
}
