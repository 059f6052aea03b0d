// Replacement for SmartRefreshLayout (com.scwang.smart.refresh.layout): a container of one
// scrolling view. autoRefresh() starts a refresh, scrolling the view down to its end starts a load-more,
// and the finish calls end them.
package com.scwang.smart.refresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {

    private var listener: OnRefreshLoadMoreListener? = null

    var isRefreshing = false
        private set
    var isLoading = false
        private set

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener): RefreshLayout {
        this.listener = listener
        return this
    }

    fun autoRefresh(): Boolean {
        if (isRefreshing || isLoading) return false
        isRefreshing = true
        listener?.onRefresh(this)
        return true
    }

    fun finishRefresh(): RefreshLayout {
        isRefreshing = false
        return this
    }

    fun finishLoadMore(): RefreshLayout {
        isLoading = false
        return this
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // Dragging does nothing here, unlike SmartRefreshLayout: pulling down never refreshes and
        // pulling up never loads; only this scroll check and autoRefresh() start them.
        child.setOnScrollChangeListener { view, _, y, _, oldY ->
            if (y > oldY && !view.canScrollVertically(1) && !isRefreshing && !isLoading) {
                isLoading = true
                listener?.onLoadMore(this)
            }
        }
    }
}
