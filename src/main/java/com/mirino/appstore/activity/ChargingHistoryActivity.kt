/*
 * Shows the charge records for the stored bs_guid as a paged list. Pull-to-refresh reloads from
 * page one, and scrolling to the end of the list appends the next page. onCreate wires the back
 * button, the refresh listener and a scroll listener, then calls loadRecords for the first page.
 * loadRecords sends guid, page and pagesize. Depending on the request type, it either rebuilds the
 * adapter and resets totalPage and currentPage from the response, or appends rows to the existing
 * adapter. The scroll listener and the request callbacks share currentPage, totalPage, records and
 * adapter.
 */
package com.mirino.appstore.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.ResponseChargingHistory
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import org.xutils.common.util.LogUtil
import com.mirino.appstore.R.id as ViewIds
import unnamed.ChargingHistoryAdapter
import com.google.gson.Gson
import unnamed.DownloadHelper
import java.util.ArrayList
import java.util.TreeMap

class ChargingHistoryActivity : AppCompatActivity() {

    // 总页数，用于判断是否还能加载下一页
    private var totalPage = 0
    /**
     * Page of the last loaded data. It is set from the response on a page-one load, raised by one
     * before each next-page request, and lowered again if that request fails. It is compared with
     * totalPage to decide whether a further page exists.
     */
    private var currentPage = 0
    /**
     * Holds only the rows of the most recent response, since each success replaces it. On a
     * page-one load it becomes the new adapter's list; on a next-page load it is appended through
     * addItems.
     */
    var records: ArrayList<ResponseChargingHistory.ChargingHistoryBean> = ArrayList()
    /**
     * Null until a page-one load returns rows. While it is null the end-of-list check never
     * matches, so no next page is requested.
     */
    private var adapter : ChargingHistoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charging_history)
        findViewById<ImageView>(ViewIds.btn_back_charging_history).setOnClickListener {
            onBackPressed()
        }

        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_charging_history).setColorSchemeResources(R.color.swipe_color_1)
        // Pull-to-refresh uses the default NORMAL type, so it always requests page one and
        // rebuilds the adapter.
        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_charging_history).setOnRefreshListener {
            loadRecords()
        }

        // 列表使用线性布局
        findViewById<RecyclerView>(ViewIds.charging_history_list).layoutManager = LinearLayoutManager(this)
        // 为RecyclerView设置滚动事件
        findViewById<RecyclerView>(ViewIds.charging_history_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastVisiblePosition: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Stored on every scroll so the idle-state check can tell whether the final row is
                // on screen.
                lastVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 第一页数据不足5条时，阻止上拉加载更多
                if (currentPage == 1 && records.size < 5) {
                    return
                }
                // RecyclerView目前的滚动状态正好处于已经停止(SCROLL_STATE_IDLE)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // True only when the last visible row is the adapter's final row; if adapter
                    // is null, itemCount is null and the comparison is false. Example: with
                    // totalPage 3 and currentPage 1, reaching the end sets state 1 and requests
                    // page 2. At currentPage 3, state 2 is set instead.
                    if (lastVisiblePosition + 1 == adapter?.itemCount) {
                        // 已经加载完全部数据，不再响应上拉
                        if (currentPage >= totalPage) {
                            adapter?.setLoadState(2)
                        } else {
                            adapter?.setLoadState(1)
                            loadRecords(Constant.RequestType.BOT_REFRESH)
                        }
                    }
                }
            }
        })

        // The first load runs as NORMAL, so the refresh spinner shows.
        loadRecords()
    }


    /**
     * NORMAL, the default, asks for page one; BOT_REFRESH asks for currentPage plus one. The
     * spinner is cleared only in the NORMAL branches, on a null result, and on a NORMAL failure.
     */
    fun loadRecords(type: Constant.RequestType = Constant.RequestType.NORMAL) {
        // loading只用于下拉刷新
        if (Constant.RequestType.BOT_REFRESH != type)
            findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_charging_history).isRefreshing = true

        // TreeMap keeps the parameters ordered by key when they are passed to
        // addApiIdentifierSignature.
        val params: MutableMap<String, String> = TreeMap()
        params.put("guid", SPUtil.get(this, "bs_guid", "") as String)
        if (Constant.RequestType.BOT_REFRESH == type) {
            // 上拉刷新：
            // 当前已有数据，为上拉加载更多做准备。
            // 获取下一页的数据
            currentPage++
            params.put("page", currentPage.toString())
        } else {
            // 下拉刷新或默认情况：请求第一页的数据
            params.put("page", "1")
        }
        params.put("pagesize", "20")

        XUtil.Get("https://api.store.example/ucenter/orderList.html", Constant.addApiIdentifierSignature(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                if (BaseApplication.isDebug) {
                    LogUtil.i(" CHARGING_HISTORY = $result")
                }

                // 获取历史充值相关Bean
                val responseHistory = Gson().fromJson(result, ResponseChargingHistory::class.java).result
                if (responseHistory != null) {
                    // Assigned before the type check so both branches work with the rows of this
                    // response.
                    records = responseHistory.data
                    if (Constant.RequestType.BOT_REFRESH == type) {
                        // Next-page rows are appended to the existing adapter; totalPage and
                        // currentPage are not reread from this response.
                        adapter?.addItems(records)
                    } else {
                        // 更新页码记录
                        totalPage = responseHistory.totalPage
                        // Taking currentPage from the server resets it after any earlier next-page
                        // increments.
                        currentPage = responseHistory.currentPage

                        if (records.isEmpty()) {
                            // 没有充值记录
                            findViewById<LinearLayout>(ViewIds.layout_no_result_charging_history).visibility = View.VISIBLE
                            findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_charging_history).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(ViewIds.layout_no_result_charging_history).visibility = View.GONE
                            findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_charging_history).visibility = View.VISIBLE
                            // 开始为RecyclerView添加列表内容
                            adapter = ChargingHistoryAdapter(this@ChargingHistoryActivity, records)

                            findViewById<RecyclerView>(ViewIds.charging_history_list).adapter = adapter
                        }
                        // 数据获取完成之后，停止刷新loading状态
                        findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_charging_history).isRefreshing = false
                    }
                } else {
                    // A response without a result object only stops the spinner and leaves the
                    // current list and page counters as they are.
                    findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_charging_history).isRefreshing = false
                }
            }

            // A failed load replaces the list with the no-result view. A failed next page keeps
            // the list, and the next end asks for it again.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                if (Constant.RequestType.BOT_REFRESH == type) {
                    // Example: currentPage was raised from 1 to 2 for the request, so this sets it
                    // back to 1.
                    currentPage--
                } else {
                    findViewById<LinearLayout>(ViewIds.layout_no_result_charging_history).visibility = View.VISIBLE
                    findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_charging_history).visibility = View.GONE
                    findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_charging_history).isRefreshing = false
                    findViewById<TextView>(ViewIds.text_warning).text = "无网络连接"
                }
                DownloadHelper.showToast(this@ChargingHistoryActivity, "获取记录失败,请检查网络连接")
            }
        })
    }
}
