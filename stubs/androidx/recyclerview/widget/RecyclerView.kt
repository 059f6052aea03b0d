// Replacement for androidx's RecyclerView: a vertical scrolling list that creates and binds one
// holder per item whenever the adapter reports a change.
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView

open class RecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    var layoutManager: LayoutManager? = null

    var adapter: Adapter<*>? = null
        set(value) {
            field?.recyclerView = null
            field = value
            value?.recyclerView = this
            rebind()
        }

    init {
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Every change creates and binds a new holder for every item, with no recycling or skipping of
     * off-screen items as in androidx.
     */
    internal fun rebind() {
        content.removeAllViews()
        val adapter = adapter ?: return
        for (position in 0 until adapter.getItemCount()) {
            val holder = adapter.createAndBind(content, position)
            content.addView(holder.itemView)
        }
    }

    abstract class Adapter<VH : ViewHolder> {
        internal var recyclerView: RecyclerView? = null

        abstract fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): VH
        abstract fun onBindViewHolder(holder: VH, position: Int)
        abstract fun getItemCount(): Int

        fun notifyDataSetChanged() {
            recyclerView?.rebind()
        }

        internal fun createAndBind(parent: android.view.ViewGroup, position: Int): VH {
            // The view type is always 0, while androidx passes getItemViewType(position).
            val holder = onCreateViewHolder(parent, 0)
            holder.position = position
            onBindViewHolder(holder, position)
            return holder
        }
    }

    abstract class ViewHolder(val itemView: View) {
        internal var position = -1

        val adapterPosition: Int
            get() = position
    }

    abstract class LayoutManager
}
