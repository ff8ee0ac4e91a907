/*
 * Shows one of two row kinds in a RecyclerView: gift rows, chosen when layoutId is
 * item_gift_package, or subscription rows for any other layoutId. The adapter holds its own copies
 * of the lists it is given, and the holders read those copies by position. In gift mode one more
 * row, the footer, sits at position gifts.size. Its text follows footerState, which the caller
 * sets through setFooterState: 1 while a page loads, 2 when nothing is left. Binding the footer in
 * state 2 schedules its removal.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import com.mirino.appstore.R
import com.mirino.appstore.util.GameSubscriptionList
import com.mirino.appstore.util.GiftPackageList
import java.text.MessageFormat

/**
 * The welfare tab's list: gift rows (layoutId item_gift_package, with a load-more footer) or
 * subscription rows (item_game_subscription). The holders index the adapter's own lists by
 * position, so appendItems adds to the same list they read.
 */
class WelfareAdapter(context: Context?, private val layoutId: Int,
                     giftList: List<GiftPackageList.GiftPackageResult> = emptyList(),
                     subscriptionList: List<GameSubscriptionList.GameSubscriptionItem> = emptyList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The lists are copied, so later changes to the caller's lists never reach the adapter. Only
     * appendItems grows this list.
     */
    private val gifts = ArrayList(giftList)
    private val subscriptions = ArrayList(subscriptionList)
    private val inflater = LayoutInflater.from(context)

    /**
     * Footer 数据状态：1 加载中，2 没有更多数据
     */
    private var footerState = 0
    /**
     * Set 800 ms after the footer is bound in state 2, with the footer row's removal notified; from
     * then on the footer row is left out.
     */
    private var noMore = false

    /**
     * Once noMore is true, nothing shown here sets it back. From then on this adapter never shows
     * a footer again.
     */
    private fun hasFooter(): Boolean {
        return layoutId == R.layout.item_gift_package && !noMore
    }

    override fun getItemViewType(position: Int): Int {
        // Layout ids serve as view types. The footer can only be the last row: with 10 gifts,
        // itemCount is 11 and position 10 gets the footer type.
        return if (hasFooter() && position + 1 == itemCount) R.layout.load_more_footview_layout else layoutId
    }

    override fun getItemCount(): Int {
        return if (layoutId == R.layout.item_gift_package) {
            // In gift mode the footer adds one row until noMore is set: 10 gifts give 11 rows,
            // then 10.
            if (hasFooter()) gifts.size + 1 else gifts.size
        } else {
            subscriptions.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.load_more_footview_layout -> FooterViewHolder(inflater.inflate(R.layout.load_more_footview_layout, parent, false))
            // The subscription holder and the gift holder get the very list this adapter later
            // appends to, not a copy.
            R.layout.item_game_subscription -> GameSubscriptionViewHolder(inflater.inflate(R.layout.item_game_subscription, parent, false), subscriptions)
            else -> GiftPackageViewHolder(inflater.inflate(R.layout.item_gift_package, parent, false), gifts)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GiftPackageViewHolder -> {
                val gift = gifts[position]
                if (!TextUtils.isEmpty(gift.app_icon)) {
                    Picasso.get().load(gift.app_icon).into(holder.giftIcon)
                }
                holder.cornerText.text = gift.platform_zh_name
                holder.nameText.text = gift.name
                holder.gameNameText.text = gift.game_name
                holder.remainPercentText.text = gift.percent
            }
            is GameSubscriptionViewHolder -> {
                val item = subscriptions[position]
                holder.nameView.text = item.game_name
                if (!TextUtils.isEmpty(item.img_path)) {
                    Picasso.get().load(item.img_path).into(holder.fakeImage)
                }
                // start_time is "yyyy/MM/dd HH:mm:ss"; an unparsable time leaves the countdown empty.
                val remaining = DownloadHelper.getRemainingTime(item.start_time)
                // A two-element result is read as days then hours. Any other size clears the text,
                // so a recycled row keeps no old countdown.
                holder.countdownView.text = if (remaining.size == 2) MessageFormat.format("{0}天{1}小时", remaining[0], remaining[1]) else ""
                holder.amountView.text = item.appointment_count
                holder.descriptionView.text = item.desc
                // "1": this user has already subscribed.
                if (item.appointment_status == "1") {
                    holder.subscribeButton.visibility = View.GONE
                    holder.checkedView.visibility = View.VISIBLE
                } else {
                    holder.subscribeButton.visibility = View.VISIBLE
                    holder.subscribeButton.text = "立即预约"
                    holder.checkedView.visibility = View.GONE
                }
            }
            is FooterViewHolder -> {
                when (footerState) {
                    // 加载中
                    1 -> holder.loadText.text = "努力加载中..."
                    // 没有更多数据
                    2 -> {
                        holder.progressBar.visibility = View.GONE
                        holder.loadText.text = "没有更多了"
                        // The noMore check makes the removal happen once, even if the footer is
                        // bound in state 2 several times before 800 ms pass. gifts.size is the
                        // footer's position at the moment the removal runs.
                        Handler().postDelayed(HideFooterRunnable(holder) {
                            if (!noMore) {
                                noMore = true
                                notifyItemRemoved(gifts.size)
                            }
                        }, 800)
                    }
                }
            }
        }
    }

    /**
     * 追加礼包数据
     */
    fun appendItems(items: List<GiftPackageList.GiftPackageResult>) {
        // The new rows start at the old end. With 10 gifts and 5 appended, positions 10 to 14 are
        // inserted and the footer moves to 15.
        val end = gifts.size
        gifts.addAll(items)
        notifyItemRangeInserted(end, items.size)
    }

    /**
     * 设置 Footer 状态
     *
     * @param state 1 加载中，2 没有更多数据
     */
    fun setFooterState(state: Int) {
        footerState = state
        // A full refresh rebinds every row, and with it the footer, which reads footerState during
        // binding.
        notifyDataSetChanged()
    }
}
