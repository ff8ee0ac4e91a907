/*
 * Binds each MyGiftPackageList.MyPackage to an item_my_gift_package row. onBindViewHolder fills
 * the icon, name, game name and claim time and tags the row with its position. On a click, one
 * shared listener reads that tag back to find the package and starts GiftPackageDetailActivity
 * with its id under gift_package_id. The list given to the constructor is stored and read
 * directly, so getItemCount follows its current size.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.mirino.appstore.R
import com.mirino.appstore.activity.GiftPackageDetailActivity
import com.mirino.appstore.util.MyGiftPackageList
import java.text.MessageFormat

/**
 * The user's claimed gift packages. A row opens the package's detail screen, which shows the
 * code.
 */
class MyGiftPackageAdapter(context: Context, private val packages: List<MyGiftPackageList.MyPackage>) : RecyclerView.Adapter<MyGiftPackageAdapter.MyGiftPackageViewHolder>() {

    class MyGiftPackageViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val iconView: ImageView = itemView.findViewById(R.id.icon_my_gift_package_item)
        val nameText: TextView = itemView.findViewById(R.id.name_my_gift_package_item)
        val gameNameText: TextView = itemView.findViewById(R.id.game_name_my_gift_package_item)
        val timeText: TextView = itemView.findViewById(R.id.time_my_gift_package_item)
    }

    /**
     * The inflater comes from the constructor's context and is reused for every row.
     */
    private val inflater = LayoutInflater.from(context)

    /**
     * One instance serves every row, so the row is identified by its tag. Because the tag comes
     * from the last bind, the adapter must be notified when packages changes for taps to reach the
     * right package.
     */
    private val itemClickListener = View.OnClickListener {
        // The tag is the position stored when the row was last bound.
        val myPackage = packages[it.tag as Int]
        it.context.startActivity(Intent(it.context, GiftPackageDetailActivity::class.java)
                .putExtra("gift_package_id", myPackage.id))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyGiftPackageViewHolder {
        return MyGiftPackageViewHolder(inflater.inflate(R.layout.item_my_gift_package, parent, false))
    }

    override fun onBindViewHolder(holder: MyGiftPackageViewHolder, position: Int) {
        val myPackage = packages[position]
        // With app_icon null or empty no load starts, and the view keeps whatever drawable it
        // already had.
        if (!TextUtils.isEmpty(myPackage.app_icon)) {
            Picasso.get().load(myPackage.app_icon).into(holder.iconView)
        }
        holder.nameText.text = myPackage.name
        holder.gameNameText.text = myPackage.game_name
        // MessageFormat formats add_time by its type: a String is inserted as it is, while a
        // number gets locale grouping.
        holder.timeText.text = MessageFormat.format("领取时间{0}", myPackage.add_time)
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(itemClickListener)
    }

    override fun getItemCount(): Int {
        return packages.size
    }
}
