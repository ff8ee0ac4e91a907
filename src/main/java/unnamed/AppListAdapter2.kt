/*
 * Shows one list of AppBean entries, picked from beanMap by the type key, as horizontal-list rows
 * with an icon, title, first type label and size in MB. Each row created here shares the adapter
 * as its click listener. Binding stores "position,id" in the row's tag, and onClick parses that
 * tag back for the registered OnItemClickListener.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import com.mirino.appstore.R
import com.mirino.appstore.util.AppBean

/**
 * The type key must be one of "4" to "9" for any rows to appear; for any other key getItemCount
 * returns 0.
 */
class AppListAdapter2(private val beanMap: HashMap<String, List<AppBean>?>, private val type: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, id: Int)
    }

    private var listener: OnItemClickListener? = null
    /**
     * Every holder is a HottestGameViewHolder inflated from item_horizontal_list, so the type
     * check in bindItemHolder always passes.
     */
    fun createItemHolder(parent: ViewGroup, viewType: Int): InflatedViewHolder {
        val holder = HottestGameViewHolder(R.layout.item_horizontal_list, parent, viewType)

        holder.itemView.setOnClickListener(this)
        return holder
    }

    fun bindItemHolder(genericHolder: InflatedViewHolder, position: Int) {
        var item: AppBean? = null
        // The else branch reads the "9" list, but it is never reached while getItemCount returns 0
        // for those keys.
        when (type) {
            "4", "5", "6", "7", "8", "9" -> {
                item = beanMap.get(type)?.get(position)
            }
            else -> {
                item = beanMap.get("9")?.get(position)
            }
        }
        if (genericHolder is HottestGameViewHolder) {
            val request = Picasso.get().load(item?.getIcon_url())
            request.into(genericHolder.iconView)
            genericHolder.titleText.setText(item?.getTitle())
            // Shows only the first entry of the item's type list.
            genericHolder.typeText.setText(if (item != null && item.getType() != null) item.getType().get(0) else null)
            // Size is converted to hundredths of a MB and then divided by 100, e.g. 5242880 bytes
            // gives 500 and is shown as "5.0MB".
            val hundredthsOfMb = (item!!.getSize() * 100 / (1024 * 1024)).toDouble()
            genericHolder.sizeText.setText(String.format("%sMB", hundredthsOfMb / 100))
            // onClick reads this tag, so the tag must be set before the row can be clicked.
            genericHolder.itemView.setTag("" + position + "," + item.getId())
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemHolder(holder as InflatedViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        // For keys "4" to "9", beanMap must hold a non-null list under that key, or the !! throws.
        when (type) {
            "4", "5", "6", "7", "8", "9" -> return beanMap.get(type)!!.size
            else -> return 0
        }
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Nothing happens when no listener is set; otherwise the tag gives the position and the
     * AppBean id.
     */
    override fun onClick(v: View) {
        if (listener != null) {
            val tag = v.getTag() as String
            val parts = tag.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()//0代表位置,1代表id
            if (listener != null) {
                listener!!.onItemClick(v, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]))
            }
        }
    }
}
