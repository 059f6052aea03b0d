/*
 * Gives a view a rounded-rectangle outline and turns on clipping to it.
 */
package app.ads

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

// Clips the native media view to rounded corners.
class MediaOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        view.clipToOutline = true
        // The radius is 8 dp; on a density-3 screen that is 24 px.
        outline.setRoundRect(0, 0, view.width, view.height, 8 * view.resources.displayMetrics.density)
    }
}
