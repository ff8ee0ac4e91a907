/*
 * Fetches the goods list for the user id stored in preferences under bs_guid and shows it in a
 * pull-to-refresh list, or an empty-result panel when there is nothing to show. onCreate wires the
 * refresh gesture and the back button, then calls loadGoods once. Every later pull calls loadGoods
 * again. loadGoods turns on the refresh spinner, builds and signs the request parameters, then
 * issues a GET. Its callback decides which of the two views is visible, toggling the list and the
 * no-result layout as a pair so that only one of them shows.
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
import com.mirino.appstore.util.ResponseMyGoods
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import java.util.TreeMap
import org.xutils.common.util.LogUtil
import unnamed.GoodsAdapter2
import com.google.gson.Gson
import unnamed.DownloadHelper

class MyGoodsActivity : AppCompatActivity() {
    private fun loadGoods() {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_my_goods)
        swipeRefreshLayout.isRefreshing = true
        // Passes an empty string as the default, so the request is still sent when no user id has
        // been stored.
        val userId = SPUtil.get(this, "bs_guid", "") as String
        // TreeMap keeps the keys sorted (goods_type, partner, user_id), so addSignatureByKeys
        // always receives the parameters in the same order.
        val treeMap = TreeMap<String, String>()
        treeMap["goods_type"] = "all"
        treeMap["user_id"] = userId
        treeMap["partner"] = "YOUR_PARTNER_ID"
        XUtil.Get("https://app.shop.example/bs/my_goods_list", Constant.addSignatureByKeys(treeMap), object : MyCallBack<String>() {
            // On any request failure, the empty-result panel replaces the list, and both a warning
            // text and a toast are shown.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                val linearLayout = this@MyGoodsActivity.findViewById<LinearLayout>(R.id.layout_no_result_my_goods)
                linearLayout.visibility = View.VISIBLE
                val refreshLayout = this@MyGoodsActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_my_goods)
                refreshLayout.visibility = View.GONE
                val textView = this@MyGoodsActivity.findViewById<TextView>(R.id.text_warning)
                "无网络连接".also { textView.text = it }
                DownloadHelper.showToast(this@MyGoodsActivity, "获取物品失败,请检查网络连接")
            }

            override fun onSuccess(result: String) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" result = " + result)
                }
                // Parses the whole body with Gson and keeps only its result object; a null result
                // gets the same empty-result view as an empty list.
                val goodsResult = Gson().fromJson(result, ResponseMyGoods::class.java).result
                if (goodsResult == null) {
                    val linearLayout = this@MyGoodsActivity.findViewById<LinearLayout>(R.id.layout_no_result_my_goods)
                    linearLayout.visibility = View.VISIBLE
                    val refreshLayout = this@MyGoodsActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_my_goods)
                    refreshLayout.visibility = View.GONE
                    return
                }
                val goodsInfoList = goodsResult.goods_info_list
                // An empty goods list is treated like a missing result: the no-result panel is
                // shown instead of the list.
                if (goodsInfoList.isEmpty()) {
                    val linearLayout = this@MyGoodsActivity.findViewById<LinearLayout>(R.id.layout_no_result_my_goods)
                    linearLayout.visibility = View.VISIBLE
                    val refreshLayout = this@MyGoodsActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_my_goods)
                    refreshLayout.visibility = View.GONE
                } else {
                    val linearLayout = this@MyGoodsActivity.findViewById<LinearLayout>(R.id.layout_no_result_my_goods)
                    linearLayout.visibility = View.GONE
                    val refreshLayout = this@MyGoodsActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_my_goods)
                    refreshLayout.visibility = View.VISIBLE
                    val recyclerView = this@MyGoodsActivity.findViewById<RecyclerView>(R.id.list_my_goods)
                    // A new adapter and layout manager are set on every successful load, replacing
                    // whatever the previous refresh displayed.
                    recyclerView.adapter = GoodsAdapter2(goodsInfoList, this@MyGoodsActivity)
                    recyclerView.layoutManager = LinearLayoutManager(this@MyGoodsActivity)
                }
                // Reached for both empty and non-empty lists; it stops the spinner that was turned
                // on at the top of loadGoods.
                val refreshLayout = this@MyGoodsActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_my_goods)
                refreshLayout.isRefreshing = false
            }
        })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_goods)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_my_goods).setColorSchemeResources(R.color.swipe_color_1)
        // Each pull-to-refresh triggers a full reload of the list rather than an incremental
        // update.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_my_goods).setOnRefreshListener { loadGoods() }
        findViewById<ImageView>(R.id.btn_back_my_goods).setOnClickListener({ v -> onBackPressed() })
        // Initial load, so the list is filled without waiting for the user to pull.
        loadGoods()
    }
}
