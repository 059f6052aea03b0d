/*
 * Robolectric tests for three pieces of shared static state: the single slot in which PendingCall
 * keeps one pending call, the way CrashShield changes an object passed to report, and the URI that
 * WebDialog builds for an action. The reset method runs before each test and empties all of this
 * state, so no test depends on the order the tests run in.
 */
package auth.oauth

import android.os.Bundle
import app.belvera.CrashShield
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.SdkConfig

@RunWith(RobolectricTestRunner::class)
class PendingCallWebDialogTest {
    /**
     * CrashShield's flag and ignored list and the pending slot are static, so a test that changes
     * them would otherwise leak into the next test.
     */
    @Before
    fun reset() {
        CrashShield.enabled = false
        CrashShield.ignoredObjects.clear()
        PendingCall.store.setPending(null)
    }

    @Test
    fun registerReplacesAndTakeNeedsIdAndCode() {
        val first = PendingCall(1)
        val second = PendingCall(2)
        // register returns false when the slot was empty and true when it pushed out an earlier
        // call.
        assertFalse(first.register())
        assertTrue(second.register())
        // take needs both a matching call id and a matching request code; the replaced first call
        // and a wrong code both miss.
        assertNull(PendingCall.take(first.getCallId(), 1))
        assertNull(PendingCall.take(second.getCallId(), 1))
        assertSame(second, PendingCall.take(second.getCallId(), 2))
        // A successful take empties the slot, so the same id and code give null a second time.
        assertNull(PendingCall.take(second.getCallId(), 2))
    }

    @Test
    fun crashShieldIgnoresOnlyWhenEnabled() {
        val call = PendingCall(3)
        // While the shield is disabled, report leaves the call untouched; once it is enabled, the
        // call reports a null id and code 0, and register returns false.
        CrashShield.report(null, call)
        assertEquals(3, call.getRequestCode())
        CrashShield.enabled = true
        CrashShield.report(null, call)
        assertEquals(listOf(null, 0, false), listOf(call.getCallId(), call.getRequestCode(), call.register()))
    }

    @Test
    fun webDialogUris() {
        val host = "https://" + AppSettings.getAuthority()
        val params = Bundle().apply { putString("client_id", "7") }
        // The oauth action is placed at /oauth/authorize with the bundle as its query, while share
        // goes under the API version path with no query.
        assertEquals("$host/oauth/authorize?client_id=7", WebDialog("oauth", params).dialogUri.toString())
        assertEquals("$host/${SdkConfig.getApiVersion()}/dialog/share", WebDialog("share", null).dialogUri.toString())
    }
}
