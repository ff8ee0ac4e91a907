/*
 * Shows the individual charge orders for one game and date, taken from the Intent extras
 * recharge_date, game_id and game_name. onCreate sets the title and sends the date and game id
 * with the stored guid in a single request. On success it installs an anonymous RecyclerView
 * adapter over the returned list. Each row splits the amount into a large integer part and a
 * suffix, and DetailViewHolder holds the row's text views so binding only sets text. A failed
 * request only shows a toast, so the list never gets an adapter.
 */
package com.mirino.appstore.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.ResponseChargingDetail
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import org.xutils.common.util.LogUtil
import com.mirino.appstore.R.id as ViewIds
import com.google.gson.Gson
import unnamed.DownloadHelper
import java.text.MessageFormat
import java.util.TreeMap

class ChargingHistoryDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charging_history_detail)

        findViewById<ImageView>(ViewIds.btn_back_charging_history_detail).setOnClickListener {
            onBackPressed()
        }

        // 从Intent中取出相关参数
        val recharge_date = intent.getStringExtra("recharge_date")
        val game_id = intent.getStringExtra("game_id")
        val game_name = intent.getStringExtra("game_name")

        // 设置游戏的标题
        findViewById<TextView>(ViewIds.game_name_charging_history_detail).text = game_name

        // TreeMap keeps the three parameters ordered by key when they are passed to
        // addApiIdentifierSignature.
        val params = TreeMap<String, String>()
        params.put("guid", SPUtil.get(this, "bs_guid", "") as String)
        params.put("recharge_date", recharge_date)
        params.put("game_id", game_id)
        XUtil.Get("https://api.store.example/ucenter/orderInfo.html", Constant.addApiIdentifierSignature(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug) {
                    LogUtil.i(" result = $result")
                }

                // 获取充值详情列表中每项的bean
                val chargingDetails = Gson().fromJson(result, ResponseChargingDetail::class.java).result
                // Created inside the callback so it can capture chargingDetails and game_name.
                // Nothing in this class replaces it afterwards.
                findViewById<RecyclerView>(ViewIds.charging_history_detail_list).adapter = object : RecyclerView.Adapter<DetailViewHolder>() {
                    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
                        val bean = chargingDetails[position]
                        // Example: "128.50" shows "128" large and ".50元" as the suffix. Without a
                        // dot, the whole amount goes in the large text and the suffix is "元".
                        if (bean.order_amount.contains(".")) {
                            // 大数字显示，根据小数点进行分割
                            val splitValue = bean.order_amount.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            holder.valueText.text = splitValue[0]
                            holder.valueSuffixText.text = MessageFormat.format(".{0}元", splitValue[1])
                        } else {
                            holder.valueText.text = bean.order_amount
                            holder.valueSuffixText.text = "元"
                        }

                        // Every row shows the game name from the Intent, not a field of the order.
                        holder.gameNameText.text = game_name
                        holder.chargingTimeText.text = bean.pay_time
                        holder.chargingMethodText.text = bean.getPayTypeDesc()
                        // The small text always shows the full amount with its decimals, e.g.
                        // "128.50元", whichever branch ran above.
                        holder.valueSmallText.text = MessageFormat.format("{0}元", bean.order_amount)
                        holder.orderNumberText.text = bean.order_no
                    }

                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
                        // Inflated with parent for layout parameters but not attached, since
                        // RecyclerView adds the row itself.
                        val item = layoutInflater.inflate(R.layout.item_charging_history_detail, parent, false)
                        return DetailViewHolder(item)
                    }

                    override fun getItemCount(): Int {
                        return chargingDetails.size
                    }

                }

                // The layout manager is set only once data has arrived, so the list has none
                // before the first success.
                findViewById<RecyclerView>(ViewIds.charging_history_detail_list).layoutManager = LinearLayoutManager(this@ChargingHistoryDetailActivity)
            }

            // No retry is made; the screen keeps its title and an empty list.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                DownloadHelper.showToast(this@ChargingHistoryDetailActivity, "获取记录失败,请检查网络连接")
            }
        })
    }

    /**
     * Looks up the seven row views once per inflated row, so onBindViewHolder only assigns text.
     */
    private inner class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val valueText: TextView = itemView.findViewById(R.id.charging_history_detail_value)
        val valueSuffixText: TextView = itemView.findViewById(R.id.charging_history_detail_value_suffix)
        val gameNameText: TextView = itemView.findViewById(R.id.text_game_name)
        val chargingTimeText: TextView = itemView.findViewById(R.id.text_charging_time)
        val chargingMethodText: TextView = itemView.findViewById(R.id.text_charging_method)
        val valueSmallText: TextView = itemView.findViewById(R.id.text_charging_value_small)
        val orderNumberText: TextView = itemView.findViewById(R.id.text_order_number)
    }
}
