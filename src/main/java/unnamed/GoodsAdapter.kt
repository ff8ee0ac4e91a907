/*
 * Lists redeemable goods with an image, a title split into name and tag, the remaining stock, the
 * point cost and a redeem button. One shared click listener reads the row position from the
 * button's tag and asks for confirmation in a dialog shown at the bottom of the screen. Goods of
 * type "daijinquan" then run two chained requests: sendTicketExchange, then buyGoods if the first
 * succeeds. Other goods compare the locally stored points with the cost before opening
 * DialogActivity with the goods id. Request parameters go through Constant's signing helpers,
 * results are reported with toasts, and a successful purchase refreshes the user info.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.mirino.appstore.BaseApplication
import com.squareup.picasso.Picasso
import com.mirino.appstore.R
import com.mirino.appstore.activity.DialogActivity
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.GoodsListBean
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import java.util.TreeMap
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil

class GoodsAdapter(private var goods: List<GoodsListBean.GoodsBean>, private var context: Context) : RecyclerView.Adapter<GoodsViewHolder>() {
    /**
     * A single listener instance serves every row; it can be shared because each button carries
     * its own position in its tag.
     */
    private val clickListener: GoodsAdapter.GoodsClickListener

    init {
        clickListener = GoodsClickListener(context)
    }

    override fun getItemCount(): Int {
        return goods.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
        return GoodsViewHolder(R.layout.item_credits_store, parent, viewType)
    }


    override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
        // The sold-out styling below is applied but never undone in this method, so making holders
        // non-recyclable stops a reused holder from carrying that styling into another row.
        holder.setIsRecyclable(false)
        val goodsBean = goods[position]
        // When the image URL is empty, nothing is loaded into the icon view.
        if (!TextUtils.isEmpty(goodsBean.getGoods_image())) {
            Picasso.get().load(goodsBean.getGoods_image()).into(holder.iconView)
        }

        val title = goodsBean.getGoods_title()
        LogUtil.i(" $title")
        // The title is split at the first full-width parenthesis. For example, "A（B）" has index 1,
        // giving the name "A" and the tag "（B）". Without that character the tag text is not set.
        if (title.contains("（")) {
            val tagIndex = title.indexOf("（")
            val tag = title.substring(tagIndex)
            val titleIndex = title.indexOf("（")
            val newTitle = title.substring(0, titleIndex)
            holder.couponText.setText(newTitle)
            holder.tagText.setText(tag)
        } else {
            holder.couponText.setText(title)
        }
        holder.instructionText.setText(goodsBean.getGoods_description())
        holder.remainValueText.setText(goodsBean.getGoods_count().toString())
        holder.creditsCostText.setText(String.format("消耗：%s积分", goodsBean.getGoods_cost().toString()))
        // A stock of 0 replaces the button's text, color, size and background and disables it.
        if (goodsBean.getGoods_count() == 0) {
            holder.submitText.setText("抢光了")
            holder.submitText.setTextColor(-0x3300bfd1)
            holder.submitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            holder.submitText.setBackground(null)
            holder.submitText.setEnabled(false)
        }
        // Stores the bound position so the shared listener can find the matching bean on click.
        holder.submitText.setTag(position)
        holder.submitText.setOnClickListener(clickListener)

    }

    inner class GoodsClickListener(private val listenerContext: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            // The tag must hold an Int set during binding; it indexes goods when the click
            // happens.
            val position = v.getTag() as Int
            LogUtil.i(" position = $position")
            val bean = goods[position]

            val dialog = AlertDialog.Builder(context)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Voucher goods are checked on the server; all other goods are checked
                            // against the point balance stored locally.
                            if (bean.getGoods_type() == "daijinquan") {
                                sendTicketExchange(bean)
                            } else {
                                val point = SPUtil.get(listenerContext, "point", "") as String
                                // A blank stored value counts as not enough points. For example, a
                                // point value of "120" with a cost of 100 opens DialogActivity.
                                if (!point.isBlank() && Integer.parseInt(point) >= bean.getGoods_cost()) {
                                    openDialogActivity(bean.getGoods_id())
                                } else {
                                    DownloadHelper.showToast(context, "用户积分不足")
                                }
                            }
                        }
                    })
                    .setMessage("兑换物品会扣除" + bean.getGoods_cost() + "积分")
                    .setTitle("确定兑换物品" + bean.getGoods_title() + "吗？")
                    .create()
            // Must be called before show for the window feature to take effect.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val layoutParams = dialog.getWindow()!!.getAttributes()
            dialog.getWindow()!!.getAttributes().windowAnimations = R.style.DialogAnimation
            // layoutParams is the window's live attributes object, so setting gravity here changes
            // the dialog window in place before it is shown.
            layoutParams.gravity = Gravity.BOTTOM
            dialog.show()
        }

        private fun openDialogActivity(goodsId: String) {
            context.startActivity(Intent(context, DialogActivity::class.java)
                    .putExtra("goods_id", goodsId))
        }

        private fun sendTicketExchange(bean: GoodsListBean.GoodsBean) {
            // TreeMap hands the parameters to the signing helper ordered by key.
            val map = TreeMap<String, String>()
            val guid = SPUtil.get(context, "bs_guid", "") as String
            map.put("guid", guid)
            // The ticket id sent is the bean's game id.
            map.put("ticket_id", bean.getGame_id())
            XUtil.Get("https://api.example/ucenter/sendPointTicket.html", Constant.addApiIdentifierSignature(map), object : MyCallBack<String>() {

                override fun onSuccess(result: String) {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i(" preExchange = " + result)
                    }
                    try {
                        val obj = JSONObject(result)
                        // A true success flag moves on to buyGoods; false shows the server's
                        // message. Malformed JSON only prints the stack trace and shows no toast.
                        if (obj.getBoolean("success")) {
                            buyGoods(bean)
                        } else {
                            DownloadHelper.showToast(context, obj.getString("message"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    DownloadHelper.showToast(context, "兑换失败,请检查网络连接")
                }
            })
        }

        /**
         * phone defaults to empty and user_phone is added only when it is not blank; the only call
         * shown passes no phone.
         */
        private fun buyGoods(bean: GoodsListBean.GoodsBean, phone: String = "") {
            val userId = SPUtil.get(context, "bs_guid", "") as String
            val params = TreeMap<String, String>()
            params.put("user_id", userId)
            params.put("goods_id", bean.getGoods_id())
            if (!phone.isBlank()) {
                params.put("user_phone", phone)
            }
            // This request signs its parameters with addSignatureByKeys, unlike the ticket
            // request.
            XUtil.Get("https://app.example/bs/goods_buy", Constant.addSignatureByKeys(params), object : MyCallBack<String>() {
                override fun onSuccess(result: String) {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i(" doExchange = " + result)
                    }
                    try {
                        val obj = JSONObject(result)
                        // Success shows a confirmation and refreshes the user info; any false
                        // result shows the insufficient-points message whatever the server's
                        // reason.
                        if (obj.getBoolean("success")) {
                            DownloadHelper.showToast(context, "兑换成功")
                            DownloadHelper.fetchUserInfo(false, context, true)
                        } else {
                            DownloadHelper.showToast(context, "用户积分不足")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // A network failure shows the same connection message as the ticket request does.
                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    DownloadHelper.showToast(context, "兑换失败,请检查网络连接")
                }
            })
        }
    }
}
