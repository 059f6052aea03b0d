// Replacement for androidx.constraintlayout's ImageFilterView: the framework ImageView.
package androidx.constraintlayout.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * No saturation, rounding or crossfade attributes, unlike the real view.
 */
open class ImageFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs)
