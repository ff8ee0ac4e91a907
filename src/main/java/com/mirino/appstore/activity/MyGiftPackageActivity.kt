/*
 * Lists the gift packages the user has claimed, in a RecyclerView inside a pull-to-refresh layout.
 * onCreate sets up the list and the refresh listener, then starts the first load. Each pull calls
 * loadGiftList again, which sends a signed GET with the stored user sign and installs a new
 * MyGiftPackageAdapter built from the result. An empty result or a failed request hides the
 * refresh layout and shows the no-result panel instead.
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
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.MyGiftPackageList
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import org.xutils.common.util.LogUtil
import unnamed.DownloadHelper
import com.google.gson.Gson
import unnamed.MyGiftPackageAdapter
import com.mirino.appstore.R.id as ViewIds
import java.util.TreeMap

/**
 * 我的礼包
 */
class MyGiftPackageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_gift_package)
        findViewById<ImageView>(ViewIds.back_btn_my_gift_package).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        val giftListView = findViewById<RecyclerView>(ViewIds.list_my_gift_package)
        // The layout manager is set before any adapter is attached by loadGiftList.
        giftListView.layoutManager = LinearLayoutManager(this)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_my_gift_package)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                loadGiftList()
            }

        })
        // This first load happens without a pull gesture. Later loads come only from onRefresh.
        loadGiftList()
    }


    private fun loadGiftList() {
        val swipeLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_my_gift_package)
        // The spinner is turned on by hand because the first load starts without a pull. Both the
        // success and the error callbacks turn it off.
        swipeLayout.isRefreshing = true
        val params = TreeMap<String, String>()
        params["usersign"] = SPUtil.get(this, "usersign", "") as String
        params["api_identifier"] = "450"
        // The keys go in a TreeMap, so they are in sorted order when the map is passed to
        // Constant.addSignatureByKeys.
        val signedParams = Constant.addSignatureByKeys(params)
        XUtil.Get(
            "https://zhuanti.appstore.example/api_gift/get_my_gift_list",
            signedParams,
            object : MyCallBack<String>() {
                override fun onSuccess(result: String) {
                    LogUtil.i(result)
                    val giftPackageList = Gson().fromJson(
                            result, MyGiftPackageList::class.java
                    )
                    // An empty result list swaps the refresh layout for the no-result panel.
                    if (giftPackageList.result.isEmpty()) {
                        findViewById<LinearLayout>(ViewIds.layout_no_result_my_gift_package).visibility = View.VISIBLE
                        val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_my_gift_package)
                        refreshLayout.visibility = View.GONE
                    } else {
                        // Both views are set again on every success, so a non-empty reload after
                        // an empty one brings the list back.
                        findViewById<LinearLayout>(ViewIds.layout_no_result_my_gift_package).visibility = View.GONE
                        val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_my_gift_package)
                        refreshLayout.visibility = View.VISIBLE
                        val giftListView = findViewById<RecyclerView>(ViewIds.list_my_gift_package)
                        // Each load attaches a new adapter, which replaces the previous list
                        // rather than adding to it.
                        giftListView.adapter = MyGiftPackageAdapter(
                                this@MyGiftPackageActivity,
                                giftPackageList.result
                        )
                    }
                    swipeLayout.isRefreshing = false
                }

                // On failure, the no-result panel is shown with its warning text set to a
                // no-network message, and a toast says the same.
                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    findViewById<LinearLayout>(ViewIds.layout_no_result_my_gift_package).visibility = View.VISIBLE
                    val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_my_gift_package)
                    refreshLayout.isRefreshing = false
                    refreshLayout.visibility = View.GONE
                    val warningTextView = findViewById<TextView>(ViewIds.text_warning)
                    warningTextView.text = "无网络连接"
                    DownloadHelper.showToast(this@MyGiftPackageActivity, "获取礼包失败,无网络连接")
                }
            }
        )
    }
}
