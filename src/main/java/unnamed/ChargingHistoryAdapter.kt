/*
 * Lists charging history records in a RecyclerView with one extra footer row that reports
 * load-more status. Callers append pages through addItems and report status through setLoadState,
 * where 1 means loading and 2 means nothing more, and each state change rebinds every row. Binding
 * the footer in state 2 posts a HideFooterRunnable that hides its layout after 800 ms and sets
 * reachedEnd, after which the item count no longer includes the footer. Tapping a row opens
 * ChargingHistoryDetailActivity with that record's date, game ID and game name.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.mirino.appstore.R
import com.mirino.appstore.activity.ChargingHistoryDetailActivity
import com.mirino.appstore.util.ResponseChargingHistory

import java.text.MessageFormat

class ChargingHistoryAdapter(context: Context, dataList: ArrayList<ResponseChargingHistory.ChargingHistoryBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ChargingHistoryViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val layoutContainer: ViewGroup = itemView.findViewById(R.id.layout_charging_history)
        val titleText: TextView = itemView.findViewById(R.id.text_title_charging_history)
        val expiredDateText: TextView = itemView.findViewById(R.id.text_expired_date)
        val detailText: TextView = itemView.findViewById(R.id.text_charging_detail)
        val valueText: TextView = itemView.findViewById(R.id.text_charging_value)
        val valueSuffixText: TextView = itemView.findViewById(R.id.text_charging_value_suffix)
    }

    /**
     * The caller's list itself is kept, so addItems also grows the list that the caller passed in.
     */
    private val historyList = dataList
    private val inflater = LayoutInflater.from(context)
    /**
     * Starts at 0, which neither footer branch handles, so binding the footer in that state leaves
     * its views unchanged.
     */
    private var loadState = 0
    /**
     * Set when the footer, bound in state 2, is hidden 800 ms later. Then the footer row drops out
     * of itemCount with a removal notice and is never added back.
     */
    private var reachedEnd = false

    /**
     * One listener serves all rows and finds the record through the position stored in the view's
     * tag at bind time.
     */
    private val itemClickListener = View.OnClickListener {
        val index = it.tag as Int
        val history = historyList[index]
        val intent = Intent(it.context, ChargingHistoryDetailActivity::class.java)
        intent.putExtra("recharge_date", history.create_time)
                .putExtra("game_id", history.game_id)
                .putExtra("game_name", history.game_name)
        it.context.startActivity(intent)
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 records and the footer still shown, itemCount is 6 and position 5 is the footer;
        // the other rows get type 0.
        return if (position + 1 == itemCount && !reachedEnd)
            R.layout.load_more_footview_layout
        else
            0
    }

    override fun getItemCount(): Int {
        return if (reachedEnd) historyList.size else historyList.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than the footer layout ID, such as 0, yields a data row.
        if (viewType != R.layout.load_more_footview_layout) {
            val view = inflater.inflate(R.layout.item_charging_history, parent, false)
            return ChargingHistoryViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.load_more_footview_layout, parent, false)
            return FooterViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChargingHistoryViewHolder) {
            val history = historyList[position]
            holder.titleText.text = history.game_name
            holder.layoutContainer.setBackgroundResource(R.drawable.bg_charging_history)
            val totalMoney = history.total_money
            // For "12.50", valueText shows "12" and the suffix ".50元". Without a dot, the suffix
            // is the unit alone.
            if (totalMoney.contains(".")) {
                val end = totalMoney.indexOf(".")
                val big = totalMoney.substring(0, end)
                // start equals end, so small keeps the dot.
                val start = totalMoney.indexOf(".")
                val small = totalMoney.substring(start)
                holder.valueText.text = big
                holder.valueSuffixText.text = MessageFormat.format("{0}元", small)
            } else {
                holder.valueText.text = totalMoney
                holder.valueSuffixText.text = "元"
            }
            holder.expiredDateText.text = MessageFormat.format("充值时间{0}", history.create_time)
            holder.detailText.text = "查看详情"
            holder.layoutContainer.setOnClickListener(itemClickListener)
            // Without this tag, the shared click listener could not tell which record was tapped.
            holder.layoutContainer.tag = position
        } else if (holder is FooterViewHolder) {
            when (loadState) {
                // loading more
                1 -> holder.loadText.text = "努力加载中..."
                // no more data
                2 -> {
                    holder.progressBar.setVisibility(View.GONE)
                    holder.loadText.text = "没有更多了"
                    // Handler() uses the calling thread's Looper, so the footer hides 800 ms later
                    // on that thread, and then leaves the list.
                    Handler().postDelayed(HideFooterRunnable(holder) {
                        // Each setLoadState(2) rebinds the footer and posts another runnable; this
                        // check removes the row only once.
                        if (!reachedEnd) {
                            reachedEnd = true
                            // The footer sits right after the last record, so its position equals
                            // historyList.size.
                            notifyItemRemoved(historyList.size)
                        }
                    }, 800);
                }
            }
        }
    }

    /**
     * New records go after the existing ones and before the footer: with 10 records and 5 new,
     * positions 10 to 14 are inserted and the footer moves to 15.
     */
    fun addItems(items: ArrayList<ResponseChargingHistory.ChargingHistoryBean>) {
        val index = historyList.size
        historyList.addAll(items)
        notifyItemRangeInserted(index, items.size)
    }

    fun setLoadState(state: Int) {
        // A full refresh rebinds the footer so it shows the new state.
        loadState = state
        notifyDataSetChanged()
    }

}
