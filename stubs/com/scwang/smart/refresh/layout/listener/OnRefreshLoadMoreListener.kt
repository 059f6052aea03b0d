// Replacement for SmartRefreshLayout's OnRefreshLoadMoreListener
// (com.scwang.smart.refresh.layout.listener): told when a refresh or a load-more starts.
package com.scwang.smart.refresh.layout.listener

import com.scwang.smart.refresh.layout.api.RefreshLayout

interface OnRefreshLoadMoreListener {
    fun onRefresh(refreshLayout: RefreshLayout)
    fun onLoadMore(refreshLayout: RefreshLayout)
}
