// Replacement for androidx's LinearLayoutManager: RecyclerView's replacement always lays out vertically.
package androidx.recyclerview.widget

import android.content.Context

open class LinearLayoutManager @JvmOverloads constructor(
    context: Context,
    val orientation: Int = VERTICAL,
    val reverseLayout: Boolean = false,
) : RecyclerView.LayoutManager() {
    companion object {
        const val VERTICAL = 1
    }
}
