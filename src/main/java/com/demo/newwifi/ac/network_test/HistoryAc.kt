/*
 * Shows saved network-test history, newest first, loaded from LitePal 20 rows per page.
 * Pull-to-refresh resets the offset to 0 and reloads, while load-more continues from the current
 * offset. setUp triggers an automatic refresh for the first page. Rows are added to the same list
 * the adapter was built with, then the adapter is notified.
 */
package com.demo.newwifi.ac.network_test

import wifi.list.HistoryAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.demo.newwifi.bean.NetTestHistoryBean
import com.netguard.wifi.analyzer.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_history.*
import app.ui.home.BackClickListener
import org.litepal.LitePal

class HistoryAc : BaseActivity(R.layout.activity_history),OnRefreshLoadMoreListener {

    private val list = ArrayList<NetTestHistoryBean>()
    private val adapter by lazy { HistoryAdapter(this, list) }

    /**
     * The number of rows loaded so far, which is where the next page starts.
     */
    private var offset = 0
    override fun onRefresh(refreshLayout: RefreshLayout) {
        offset = 0
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getData()
    }

    override fun setUp() {
        immersionBar().statusBarView(top).init()
        iv_back.setOnClickListener(BackClickListener(this))
        refresh_layout.apply {
            setOnRefreshLoadMoreListener(this@HistoryAc)
        }
        rv_history.apply {
            layoutManager = LinearLayoutManager(this@HistoryAc)
            adapter = this@HistoryAc.adapter
        }
        refresh_layout.autoRefresh()
    }

    fun getData() {
        var p = LitePal.select("*")
            .order("time desc")
            .limit(20)
            .offset(offset)
            .find(NetTestHistoryBean::class.java)
        // For example, offset 20 plus a page of 7 rows gives offset 27. An empty page leaves the
        // list untouched, so a refresh that returns nothing keeps the old rows on screen.
        if (p.isNotEmpty()) {
            if (offset == 0) list.clear()
            offset += p.size
            list.addAll(p)
            adapter.notifyDataSetChanged()
        }
        // getData serves both refresh and load-more, so only the one still in progress is
        // finished.
        if (refresh_layout.isRefreshing) refresh_layout.finishRefresh()
        if (refresh_layout.isLoading) refresh_layout.finishLoadMore()
    }
}
