/*
 * Checks two pieces under Robolectric. First, the API wrapper's client builder routes its legacy
 * entry to buildClient. Second, an OverlayDrawable draws either in a view's overlay or as its
 * custom parent's foreground. The overlay test uses native graphics so that real pixels can be
 * read back.
 */
package api

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import api.ApiWrapper.*
import api.ApiWrapper.ApiOptions.NoOptions
import com.google.android.gms.common.api.internal.*
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ClientSettings
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import overlay.OverlayDrawable
import overlay.OverlayUtils

@RunWith(RobolectricTestRunner::class)
class ApiOverlayTest {
    @Test
    fun legacyClientReachesBuildClient() {
        var got: Any? = null
        // The builder records which callbacks reach buildClient. Returning null is enough, because
        // only the argument is checked.
        val wrapper = ApiWrapper("Api", object : ClientBuilder<ApiClient, NoOptions>() {
            override fun buildClient(c: Context?, l: Looper?, s: ClientSettings?, o: NoOptions?,
                                     cb: ConnectionCallbacks?, f: OnConnectionFailedListener?): ApiClient? = null.also { got = cb }
        }, TypedClientKey())
        val callbacks = object : GoogleApiClient.ConnectionCallbacks {}
        wrapper.clientBuilder.buildLegacyClient(null, null, null, null, callbacks, null)
        assertSame(callbacks, got)
        assertThrows(UnsupportedOperationException::class.java) {
            object : ClientBuilder<ApiClient, NoOptions>() {}.buildLegacyClient(null, null, null, null, null, null)
        }
        // The message is the status code, a colon and a space, then the status message, with
        // nothing after the space when the message is null.
        assertEquals(listOf("8: ", "7: down"), listOf(Status(8, null), Status(7, "down")).map { ApiException(it).message })
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun overlayAttachesToViewOrCustomParent() {
        val context = RuntimeEnvironment.getApplication()
        // The scroll shows up in the bounds that attach gives: a 40 by 30 view scrolled to x 5
        // yields (5, 0, 45, 30).
        val view = View(context).apply { layout(0, 0, 40, 30); scrollTo(5, 0) }
        val drawable = OverlayDrawable(null)
        OverlayUtils.attach(drawable, view, null)
        assertEquals(Rect(5, 0, 45, 30), drawable.bounds)
        assertNotNull(drawable.callback)
        OverlayUtils.detach(drawable, view)
        assertNull(drawable.callback)
        val parent = FrameLayout(context).apply { addView(view); layout(0, 0, 200, 150) }
        // After joining the parent, the child is laid out again and covers (30, 40) to (130, 90)
        // of the 200 by 150 parent.
        view.layout(30, 40, 130, 90)
        // alpha of the parent's pixels inside and outside the child
        val tint = { Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).also { parent.draw(Canvas(it)) }
            .let { listOf(Color.alpha(it.getPixel(80, 65)), Color.alpha(it.getPixel(10, 10))) } }
        val framed = OverlayDrawable(parent)
        OverlayUtils.attach(framed, view, null)
        assertSame(framed, parent.foreground)
        // Alpha 96 appears only inside the child. This shows that draw paints the moved area, not
        // the whole foreground bounds that the parent gives it.
        assertEquals(listOf(96, 0), tint())
        OverlayUtils.detach(framed, view)
        assertNull(parent.foreground)
        assertEquals(listOf(0, 0), tint())
        // Detaching null must not throw.
        OverlayUtils.detach(null, view)
    }
}
