/*
 * Shows a list of coupon rows followed by one load-more footer row in a RecyclerView. The footer
 * takes one extra position at the end until noMore becomes true, so getItemCount and
 * getItemViewType both depend on that flag. The caller appends pages through addCoupons and
 * reports loading progress through setLoadState. State 2 shows the end text and, after a delay,
 * removes the footer for good. The status passed to the constructor gives every coupon row either
 * the valid style (0) or the expired style (any other value).
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirino.appstore.R
import com.mirino.appstore.util.ResponseCoupons
import java.text.MessageFormat

class CouponsAdapter(context: Context, dataList: ArrayList<ResponseCoupons.CouponsBean>, private val status: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the same list object that was passed in, so rows appended through addCoupons also
     * appear in the caller's list.
     */
    private val coupons: ArrayList<ResponseCoupons.CouponsBean>
    private val inflater: LayoutInflater
    /**
     * 1 means loading and 2 means nothing more to load; any other value leaves the footer text
     * unchanged when it is bound.
     */
    private var loadState: Int = 0
    /**
     * Only ever set to true here, and once true the footer position is dropped from the count for
     * good.
     */
    private var noMore: Boolean = false

    init {
        coupons = dataList
        inflater = LayoutInflater.from(context)
    }

    // The footer row uses its layout id as view type; coupon rows use the status.
    override fun getItemViewType(position: Int): Int {
        // With 5 coupons and noMore false, itemCount is 6 and position 5 is the footer. With
        // noMore true, itemCount is 5 and position 4 returns status.
        return if (position + 1 == itemCount && !noMore) {
            R.layout.load_more_footview_layout
        } else status
    }

    override fun getItemCount(): Int {
        return if (noMore) coupons.size else coupons.size + 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than the footer layout id, which here is the status value, inflates
        // a coupon row.
        if (viewType != R.layout.load_more_footview_layout) {
            val view = inflater.inflate(R.layout.item_coupons, parent, false)
            return CouponViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.load_more_footview_layout, parent, false)
            return FooterViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CouponViewHolder) {
            val bean = coupons[position]
            // Only the exact string "0" hides the used marker; any other value shows it.
            if (bean.`is_userd`() == "0") {
                holder.usedText.setVisibility(View.INVISIBLE)
            } else {
                holder.usedText.setVisibility(View.VISIBLE)
            }
            // The end time is inserted as-is after the fixed validity prefix.
            holder.expiredDateText.setText(
                MessageFormat.format(
                    "有效期至{0}",
                    bean.getEnd_time()
                )
            )

            holder.typeText.setText(bean.getGame_name())
            val value = bean.getValue()
            // A value such as "12.50" is split into a large "12" and a suffix ".50元". A value
            // without a dot gets the unit appended directly and an empty suffix.
            if (value.contains(".")) {
                // dropLastWhile strips trailing empty pieces, so parts[0] is the whole-number part
                // and parts[1] is the part after the first dot.
                val parts = value.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                holder.couponValueText.setText(parts[0])
                holder.couponValueSuffixText.setText(
                    MessageFormat.format(
                        ".{0}元",
                        parts[1]
                    ))
            } else {
                holder.couponValueText.setText(
                    MessageFormat.format(
                        "{0}元",
                        value
                    ))
                holder.couponValueSuffixText.setText("")
            }
            // Status 0 applies the valid background and one text color to all four text views; any
            // other status applies the expired background and a second color.
            if (status == 0) {
                holder.couponLayout.setBackgroundResource(R.drawable.bg_coupons_valid)
                holder.titleText.setTextColor(-0x9b2711)
                holder.expiredDateText.setTextColor(-0x9b2711)
                holder.couponValueText.setTextColor(-0x9b2711)
                holder.couponValueSuffixText.setTextColor(-0x9b2711)
            } else {
                holder.couponLayout.setBackgroundResource(R.drawable.bg_coupons_expired)
                holder.titleText.setTextColor(-0x575758)
                holder.expiredDateText.setTextColor(-0x575758)
                holder.couponValueText.setTextColor(-0x575758)
                holder.couponValueSuffixText.setTextColor(-0x575758)
            }
        } else if (holder is FooterViewHolder) {
            val footHolder = holder as FooterViewHolder?
            when (loadState) {
                // State 1 only changes the text; the progress bar keeps its current visibility.
                1 -> footHolder!!.loadText.setText("努力加载中...")
                2 -> {
                    footHolder!!.progressBar.setVisibility(View.GONE)
                    footHolder.loadText.setText("没有更多了")
                    // The footer stays visible for 800 ms so the end text can be read, then its
                    // layout is hidden and its row leaves the list.
                    Handler().postDelayed({
                        footHolder.loadLayout.setVisibility(View.GONE)
                        // Each bind in state 2 posts another delayed task, so this guard ensures
                        // the footer row is removed only once. coupons.size is the footer's
                        // position because the footer sits right after the last coupon.
                        if (!noMore) {
                            noMore = true
                            notifyItemRemoved(coupons.size)
                        }
                    }, 800)
                }
                else -> {
                }
            }
        }

    }

    fun addCoupons(items: ArrayList<ResponseCoupons.CouponsBean>) {
        // The old size is the footer's position, so the new rows are inserted before the footer
        // and the footer moves down.
        val start = coupons.size
        coupons.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun setLoadState(state: Int) {
        loadState = state
        // Rebinding every row also rebinds the footer, which picks up the new state text.
        notifyDataSetChanged()
    }

}
