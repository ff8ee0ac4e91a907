/*
 * Finds the row's title, time and picture views once and sets the row's click listener in init.
 * The listener reads adapterPosition at tap time, so it follows moves and inserts the adapter has
 * been told about. It then starts NewsPageActivity with that item's a_id under art_id.
 */
package unnamed

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mirino.appstore.R
import com.mirino.appstore.activity.NewsPageActivity
import com.mirino.appstore.util.NewsList

/**
 * One item_news row. A tap opens the news page of the item at the row's current position, so
 * items must be the list the adapter binds from.
 */
class NewsViewHolder(itemView: View, items: MutableList<NewsList.NewsItem>) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tittle_news_item_main_page)
    val timeView: TextView = itemView.findViewById(R.id.time_news_item_main_page)
    val picView: ImageView = itemView.findViewById(R.id.img_news_item_main_page)

    init {
        itemView.setOnClickListener {
            it.context.startActivity(Intent(it.context, NewsPageActivity::class.java).putExtra("art_id", items[adapterPosition].a_id))
        }
    }
}
