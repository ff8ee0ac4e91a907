/*
 * Shows the user's coupons from a server as a paged list, with one tab for valid coupons and one
 * for expired ones. Startup, tab changes and pull-to-refresh make a normal request through
 * fetchCoupons, which builds a new adapter and takes totalPage and currentPage from the response.
 * Scrolling to the last row makes a BOT_REFRESH request that asks for the next page and appends it
 * to the current adapter. isValidTab picks the isExpire value for both paths, and dataList holds
 * the last page received, which the scroll listener reads.
 */
package com.mirino.appstore.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.ResponseCoupons
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil

import java.util.ArrayList
import java.util.TreeMap

import org.xutils.common.util.LogUtil

import unnamed.CouponsAdapter
import unnamed.DownloadHelper
import com.google.gson.Gson

class CouponsActivity : AppCompatActivity() {

    private var adapter: CouponsAdapter? = null
    /**
     * Both values come from the server on a normal load. currentPage is raised before each
     * further-page request and lowered again if that request fails.
     */
    private var totalPage: Int = 0
    private var currentPage: Int = 0
    /**
     * Holds only the most recently received page, not the whole list shown.
     */
    private lateinit var dataList: ArrayList<ResponseCoupons.CouponsBean>
    /**
     * True selects isExpire "0" and false selects "1", for pull-to-refresh and for further pages.
     */
    private var isValidTab = true

    /**
     * Each tab change starts a fresh first-page load that replaces the adapter, and keeps
     * isValidTab in step with the checked tab.
     */
    private val tabChangeListener = RadioGroup.OnCheckedChangeListener { _, checkedId ->
        when (checkedId) {
            R.id.tab_valid -> {
                isValidTab=true
                fetchCoupons("0")
            }
            R.id.tab_expired -> {
                isValidTab=false
                fetchCoupons("1")
            }
        }
    }


    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.btn_back_coupons -> onBackPressed()
            R.id.btn_instruction_coupons -> startActivity(Intent(this, CouponsInstructionsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupons)

        findViewById<ImageView>(R.id.btn_back_coupons).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.btn_instruction_coupons).setOnClickListener(clickListener)
        findViewById<RadioGroup>(R.id.coupons_tabs).setOnCheckedChangeListener(tabChangeListener)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_coupons).setColorSchemeResources(R.color.swipe_color_1)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_coupons).setOnRefreshListener {
            fetchCoupons(if (isValidTab) "0" else "1")
        }

        findViewById<RecyclerView>(R.id.list_coupons).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list_coupons).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastVisible: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A first page with fewer than five coupons means there is nothing further to page
                // through. For example, currentPage 1 with 3 coupons returns here without touching
                // the load state.
                if (currentPage==1 && dataList.size < 5) {
                    return
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // lastVisible is set in onScrolled. With 20 items, a last visible position of
                    // 19 gives 19 + 1 == 20, so the end of the list has been reached.
                    if (lastVisible + 1 == adapter?.itemCount) {
                        if (currentPage >= totalPage) {
                            // 2: no more pages to load
                            adapter?.setLoadState(2)
                        } else {
                            // 1: loading the next page
                            adapter?.setLoadState(1)
                            // This request keeps the swipe spinner hidden, sends a page number and
                            // appends the result instead of replacing the adapter.
                            fetchCoupons(if (isValidTab) "0" else "1",false,Constant.RequestType.BOT_REFRESH)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast holds because onCreate installs a LinearLayoutManager on this list.
                lastVisible = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }
        })

        // The first load always uses the valid tab, which matches isValidTab starting as true.
        fetchCoupons("0")
    }

    /**
     * isExpire is "0" or "1". updateView decides whether a normal load attaches its new adapter to
     * the list. BOT_REFRESH marks a next-page request.
     */
    private fun fetchCoupons(isExpire: String, updateView: Boolean = true, requestType: Constant.RequestType = Constant.RequestType.NORMAL) {
        if (requestType != Constant.RequestType.BOT_REFRESH) {
            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_coupons).isRefreshing = true
        }
        // The parameters are gathered in a TreeMap, so the signature helper receives them in
        // sorted key order.
        val params = Constant.addApiIdentifierSignature(TreeMap<String, String>().apply {
            this["guid"] = SPUtil.get(this@CouponsActivity, "bs_guid", "") as String
            this["isExpire"] = isExpire
            if (requestType == Constant.RequestType.BOT_REFRESH) {
                // This is a pre-increment, so with currentPage 1 it sends page 2 and currentPage
                // is already 2 before the reply arrives. Normal loads send no page at all.
                this["page"] = (++currentPage).toString()
            }
            this["pagesize"] = "20"
        })

        XUtil.Get("https://api.appstore.example/ucenter/ticketList.html", params, object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" GET_COUPONS $result")
                }
                // result is null when the response has no result object, and the else branch below
                // handles that case.
                val coupons = Gson().fromJson(result, ResponseCoupons::class.java).result

                if (coupons != null) {
                    dataList = coupons.data
                    // An appended page changes neither totalPage nor currentPage, and it clears no
                    // spinner because BOT_REFRESH never showed one.
                    if (requestType == Constant.RequestType.BOT_REFRESH) {
                        adapter?.addCoupons(dataList)
                    } else {
                        totalPage = coupons.totalPage
                        currentPage = coupons.currentPage
                        // isExpire.toInt() passes 0 or 1 to the adapter, matching the tab that was
                        // requested.
                        adapter = CouponsAdapter(this@CouponsActivity, dataList, isExpire.toInt())
                        if (updateView) {
                            // On an empty result the empty adapter is set behind the no-result
                            // layout, so no earlier tab's coupons stay in the list.
                            if (dataList.isEmpty()) {
                                findViewById<LinearLayout>(R.id.layout_no_result_coupons).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.list_coupons).adapter = adapter
                            } else {
                                findViewById<LinearLayout>(R.id.layout_no_result_coupons).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.list_coupons).adapter = adapter
                            }
                        }
                        // The list is made visible again because a failed normal load hides it.
                        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_coupons).isRefreshing = false
                        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_coupons).visibility = View.VISIBLE
                    }
                } else {
                    // A reply without a result only stops the spinner, so the list already shown
                    // stays as it was.
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_coupons).isRefreshing = false
                }

            }

            // A failed load hides the list and shows the no-result layout with a network warning.
            // A failed further page keeps the list, and the next end asks for it again.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_coupons).isRefreshing = false
                if (requestType == Constant.RequestType.BOT_REFRESH) {
                    // Undoes the increment made when the request was built, so the next
                    // end-of-list scroll asks for the same page again.
                    currentPage--
                } else {
                    findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_coupons).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_no_result_coupons).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text_warning).text = "无网络连接"
                }
                DownloadHelper.instance.showToast(this@CouponsActivity, "获取列表失败,请检查网络连接")
            }
        })
    }

}
