/*
 * RecyclerView adapter for news items, with an optional load-more footer in the last slot. mNoMore
 * decides whether that extra slot exists, and getItemViewType uses layout resource ids as view
 * types. setFooterState stores 1 (loading) or 2 (no more) and rebinds everything; state 2 shows
 * its text and then hides the footer and removes its slot after 800 ms. appendItems adds to the
 * same list and notifies only the inserted range.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import com.mirino.appstore.R
import com.mirino.appstore.util.NewsList

class NewsListAdapter(context: Context?, list: MutableList<NewsList.NewsItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the list object passed in, so appendItems adds to the caller's list too.
     */
    private var mItems: MutableList<NewsList.NewsItem> = list
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * 是否没有更多数据了
     */
    private var mNoMore: Boolean = false

    /**
     * Footer 数据状态
     */
    private var mFooterState = 0
    /**
     * 设置无更多数据
     *
     * @param mNoMore
     */
    fun setNoMore(mNoMore: Boolean) {
        this.mNoMore = mNoMore
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 items and mNoMore false the count is 6, so position 5 is the footer.
        if (position + 1 == itemCount && !mNoMore) {
            return R.layout.load_more_footview_layout
        }
        return R.layout.item_news
    }

    override fun getItemCount(): Int {
        return if (mNoMore) {
            mItems.size
        } else {
            mItems.size + 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            R.layout.item_news -> {
                val view = mInflater.inflate(R.layout.item_news, parent, false)

                holder = NewsViewHolder(view, mItems)
            }
            R.layout.load_more_footview_layout -> {
                val layout = mInflater.inflate(R.layout.load_more_footview_layout, parent, false)

                holder = FooterViewHolder(layout)
            }
            else -> {
                val view = mInflater.inflate(R.layout.item_news, parent, false)

                holder = NewsViewHolder(view, mItems)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsViewHolder) {
            // The footer is always last, so every news position is below mItems.size.
            val item = mItems[position]
            // The title is trimmed, and a space is inserted before the "欢迎使用" phrase.
            holder.titleView.setText(item.a_title.trim().replace("欢迎使用", " 欢迎使用"))
            holder.timeView.text = item.a_time
            if (!item.a_pic.isBlank()) {
                Picasso.get().load(item.a_pic).into(holder.picView)
            }

        } else if (holder is FooterViewHolder) {
            // State 0 leaves the footer's views untouched.
            when (mFooterState) {
                // 加载中
                1 -> {
                    holder.loadText.text = "努力加载中..."
                }
                // 没有更多数据
                2 -> {
                    holder.progressBar.visibility = View.GONE
                    holder.loadText.text = "没有更多了"
                    // The layout is hidden 800 ms later so "没有更多了" shows briefly first. Then
                    // mNoMore is set and the footer's removal notified, so later counts leave out
                    // the footer slot.
                    Handler().postDelayed({
                        holder.loadLayout.visibility = View.GONE
                        // This guard means the removal is notified only once, even if the footer
                        // is bound again within the 800 ms.
                        if (!mNoMore) {
                            mNoMore = true
                            // Before removal, the footer sits at index mItems.size.
                            notifyItemRemoved(mItems.size)
                        }
                    }, 800)
                }
            }

        }
    }


    /**
     * 追加数据
     *
     * @param items 新增的数据
     */
    fun appendItems(items: List<NewsList.NewsItem>) {
        // The old size is the first new index; for example, appending 5 items to 10 inserts
        // positions 10 to 14.
        val end = mItems.size
        mItems.addAll(items)
        notifyItemRangeInserted(end, items.size)
    }

    /**
     * 设置 Footer 状态
     *
     * @param state 1 加载中，2 没有更多数据
     */
    fun setFooterState(state: Int) {
        mFooterState = state
        // A full refresh rebinds the footer so it shows the new state.
        notifyDataSetChanged()
    }
}
