// Replacement for androidx's DrawerLayout: the first child is the content, the second the drawer,
// shown over it while open.
package androidx.drawerlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class DrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val isOpen: Boolean
        get() = drawer()?.visibility == View.VISIBLE

    /**
     * Shows the drawer at once, without androidx's slide, scrim or swipe.
     */
    fun open() {
        drawer()?.visibility = View.VISIBLE
    }

    fun close() {
        drawer()?.visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        close()
    }

    private fun drawer(): View? = if (childCount > 1) getChildAt(1) else null
}
