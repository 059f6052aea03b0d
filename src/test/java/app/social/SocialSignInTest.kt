/*
 * Tests two pieces. One is the Facebook sign-in callback that reports the user id to the login
 * client. The other is the Custom Tabs connection that forwards mayLaunchUrl to a browser service.
 * A local Binder records each URL it receives with the MAY_LAUNCH_URL transaction code.
 */
package app.social

import android.content.ComponentName
import android.net.Uri
import android.os.*
import androidx.browser.customtabs.CustomTabsClient
import com.facebook.FacebookException
import com.facebook.login.LoginClient
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {
    @Test
    fun userIdCompletesOrFails() {
        val results = mutableListOf<LoginClient.Result>()
        // The client's handler collects every completion in order.
        val client = LoginClient { results.add(it) }
        val request = LoginClient.Request("app", null)
        val callback = UserIdCallback(LoginHandler(client), Bundle(), request)
        // Even before pendingRequest is set, a JSON id completes with success and carries the id
        // in the extras.
        callback.onSuccess(JSONObject("""{"id":"42"}"""))
        client.pendingRequest = request
        // JSON without an id and a Facebook failure both end in an error result of type Caught
        // exception. The failure keeps its own message.
        callback.onSuccess(JSONObject("{}"))
        callback.onFailure(FacebookException("down"))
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
        // A call made before any service connects is dropped, not queued, so only the second URL
        // arrives.
        PlatformCustomTabsConnection.mayLaunchUrl(Uri.parse("https://a"))
        PlatformCustomTabsConnection().onServiceConnected(ComponentName("b", "c"), browser)
        PlatformCustomTabsConnection.mayLaunchUrl(Uri.parse("https://b"))
        assertEquals(listOf("https://b"), urls)
    }
}
