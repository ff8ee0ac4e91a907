/*
 * Shows the user's redeemed goods as a RecyclerView list and styles each row by its goods_type.
 * bindHolder fills a GoodsViewHolder2 from the bean at the given position and stores that position
 * in the action button's tag. The single clickListener reads the tag back to find the same bean.
 * For "duihuanquan" rows it copies the coupon code to the clipboard, and for "daijinquan" rows it
 * opens CouponsActivity. The list and the context are fixed when the adapter is constructed.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import com.mirino.appstore.R
import com.mirino.appstore.activity.CouponsActivity
import com.mirino.appstore.util.ResponseMyGoods
import java.text.MessageFormat
import org.xutils.common.util.LogUtil

class GoodsAdapter2(goods_info_list: List<ResponseMyGoods.MyGoodsBean>, mContext: Context) : RecyclerView.Adapter<GoodsViewHolder2>() {
    private val goodsInfoList: List<ResponseMyGoods.MyGoodsBean>
    private val context: Context
    init {
        goodsInfoList = goods_info_list
        context = mContext
    }
    override fun onBindViewHolder(holder: GoodsViewHolder2, position: Int) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder2 {
        return createHolder(parent, viewType)
    }

    private fun createHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder2 {
        return GoodsViewHolder2(R.layout.item_my_goods, parent)
    }

    /**
     * Fills one row: some fields are set by type, and then the image, title and button wiring
     * apply to every row.
     */
    private fun bindHolder(holder: GoodsViewHolder2, position: Int) {
        // Each branch below changes the visibility or background of different views and never
        // restores the ones other branches touch. Keeping the holder out of the recycle pool stops
        // one row's settings from showing up on a row of another type.
        holder.setIsRecyclable(false)
        val goodsBean = goodsInfoList[position]
        // A goods_type that matches none of the three strings gets no type-specific text, colour
        // or visibility, only the shared steps after this block.
        when (goodsBean.goods_type) {
            "shiwu" -> {
                holder.getTimeText().text = MessageFormat.format("兑换于{0}", goodsBean.got_time)
                holder.getTimeText().setTextColor(-10168081)
                holder.getDescriptionText().text = goodsBean.goods_description
                holder.getPhysicalLabel().visibility = View.VISIBLE
                holder.getKeyView().visibility = View.GONE
            }
            "duihuanquan" -> {
                // Exchange-code rows reuse the time text for the description, show the coupon code
                // and label the button "复制", which the click listener treats as copy.
                holder.getDescriptionText().visibility = View.GONE
                holder.getTimeText().text = goodsBean.goods_description
                holder.getTimeText().setTextColor(-862809454)
                holder.getActionButton().text = "复制"
                holder.getCouponCodeText().visibility = View.VISIBLE
                holder.getCouponCodeText().text = goodsBean.coupon_code
                holder.getKeyView().setBackgroundResource(R.drawable.shape_background_gift_key)
            }
            "daijinquan" -> {
                // Voucher rows hide the coupon code and clear the key view's background, and their
                // button opens the coupons screen.
                holder.getTimeText().text = MessageFormat.format("兑换于{0}", goodsBean.got_time)
                holder.getTimeText().setTextColor(-10168081)
                holder.getActionButton().text = "查看"
                holder.getScopeText().text = "（通用）"
                holder.getKeyView().setBackgroundResource(0)
                holder.getCouponCodeText().visibility = View.GONE
                holder.getDescriptionText().text = goodsBean.goods_description
            }
        }
        // With an empty or null image URL nothing is loaded, so the image view keeps whatever it
        // already shows.
        if (!TextUtils.isEmpty(goodsBean.goods_image)) {
            Picasso.get().load(goodsBean.goods_image).into(holder.getGoodsImage())
        }
        // Every occurrence of "（通用）" is removed from the title; voucher rows show that marker in
        // the scope text instead.
        holder.getGoodsTitleText().text = goodsBean.goods_title.replace("（通用）", "")
        holder.getActionButton().setOnClickListener(clickListener)
        // The tag holds the adapter position at bind time, and clickListener casts it back to Int
        // to look up the bean.
        holder.getActionButton().tag = position
    }

    override fun getItemCount(): Int {
        return goodsInfoList.size
    }

    /**
     * One listener is shared by all rows. It acts only for the text_btn_submit view and only for
     * the two coupon types, so a click on a "shiwu" row does nothing.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val position = v.tag as Int
            val goodsBean = goodsInfoList[position]
            when (v.id) {
                R.id.text_btn_submit -> {
                    LogUtil.i(" position = $position")
                    if (goodsBean.goods_type == "duihuanquan") {
                        // The trim lambda removes leading and trailing characters whose code is at
                        // most a space, so spaces, tabs and newlines around the code never reach
                        // the clipboard.
                        val couponCode = goodsBean.coupon_code
                        //获取剪贴板管理器：
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // 创建普通字符型ClipData
                        val clipData = ClipData.newPlainText("key", couponCode.trim { it <= ' ' })
                        // 将ClipData内容放到系统剪贴板里。
                        clipboard.setPrimaryClip(clipData)
                        DownloadHelper.showToast(context, "内容已复制")
                    } else if (goodsBean.goods_type == "daijinquan") {
                        context.startActivity(Intent(context, CouponsActivity::class.java))
                    }
                }
            }
        }
    }
}
