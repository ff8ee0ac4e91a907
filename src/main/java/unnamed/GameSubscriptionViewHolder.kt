/*
 * Each game-subscription row is wired up once its views are looked up in init. The subscribe
 * button checks for a stored usersign. Without one, it shows a toast and opens LoginActivity. With
 * one, it sends a signed GET request for the row's activity id and updates the button from the
 * JSON reply. Tapping the fake image opens the row's img_url in a VIEW intent. Both listeners read
 * itemListRight at getAdapterPosition() at click time, so that list must match the adapter's
 * positions.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mirino.appstore.R
import com.mirino.appstore.activity.LoginActivity
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.GameSubscriptionList
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import java.util.TreeMap
import org.json.JSONException
import org.json.JSONObject

/**
 * itemListRight is indexed by adapter position, so it must be the same list and order the adapter
 * binds from.
 */
class GameSubscriptionViewHolder(itemView: View, itemListRight: List<GameSubscriptionList.GameSubscriptionItem>) : RecyclerView.ViewHolder(itemView) {
    val nameView: TextView
    val fakeImage: ImageView
    val playButton: ImageView

    val countdownPrefix: TextView
    val countdownView: TextView


    val amountPrefix: TextView
    val amountView: TextView


    private val tagsGroup: ViewGroup
    private val firstTag: TextView
    private val secondTag: TextView
    private val thirdTag: TextView
    private val fourthTag: TextView

    val descriptionView: TextView
    private val dialogView: TextView
    val checkedView: TextView
    val subscribeButton: Button

    init {
        nameView = itemView.findViewById(R.id.name_game_subscription_item)
        fakeImage = itemView.findViewById(R.id.image_game_subscription_item_fake)
        playButton = itemView.findViewById(R.id.btn_play_game_subscription)
        countdownPrefix = itemView.findViewById(R.id.countdown_prefix_game_subscription_item)
        countdownView = itemView.findViewById(R.id.countdown_game_subscription_item)
        amountPrefix = itemView.findViewById(R.id.amount_prefix_game_subscription_item)
        amountView = itemView.findViewById(R.id.amount_game_subscription_item)
        tagsGroup = itemView.findViewById(R.id.tags_group_game_subscription_item)
        firstTag = itemView.findViewById(R.id.first_tag_game_subscription_item)
        secondTag = itemView.findViewById(R.id.second_tag_game_subscription_item)
        thirdTag = itemView.findViewById(R.id.third_tag_game_subscription_item)
        fourthTag = itemView.findViewById(R.id.forth_tag_game_subscription_item)
        descriptionView = itemView.findViewById(R.id.tv_description_game_subscription)
        dialogView = itemView.findViewById(R.id.dialog_game_subscription)
        checkedView = itemView.findViewById(R.id.btn_subscription_checked)
        subscribeButton = itemView.findViewById(R.id.btn_subscription)
        subscribeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // NO_POSITION means the holder is not bound to a row, for example during removal.
                // Returning here keeps the list from being indexed with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return
                // The stored usersign defaults to "", so a blank value is treated as not logged
                // in.
                val usersign = SPUtil[v.context, "usersign", ""] as String
                if (usersign.isBlank()) {
                    DownloadHelper.showToast(v.context, "请先登录")
                    val intent = Intent(v.context, LoginActivity::class.java)
                    v.context.startActivity(intent)
                } else {
                    // The label changes before the request. A false success flag or onError puts
                    // back the original text.
                    subscribeButton.setText("预约中")
                    // The TreeMap keeps keys in sorted order (activity_id, api_identifier,
                    // usersign), so any walk over params, such as the signing step, sees a fixed
                    // order.
                    val params = TreeMap<String, Any>()
                    params.put("usersign", SPUtil[v.context, "usersign", ""] as String)
                    params.put("api_identifier", "450")
                    // The position is read again here, when the click runs, not at bind time.
                    params.put("activity_id", itemListRight.get(getAdapterPosition()).id)
                    XUtil.Get("https://events.example/app_api/subscribe_user", Constant.addSignatureByKeys(params), object : MyCallBack<String>() {
                        override fun onSuccess(result: String) {
                            try {
                                val response = JSONObject(result)
                                // Only a true success flag swaps the button for the checked view.
                                // A false flag puts back the label and shows the server's message.
                                // Unparsable JSON leaves the row as it is.
                                if (response.getBoolean("success")) {
                                    subscribeButton.setVisibility(View.GONE)
                                    checkedView.setVisibility(View.VISIBLE)
                                    // The confirmation dialog needs no listener on its button;
                                    // pressing it only closes the dialog.
                                    val confirmDialog: AlertDialog = AlertDialog.Builder(v.context).setMessage("您已成功预约,云岚将于游戏开服前一天为您提供\n短信通知服务,敬请期待:)").setTitle("预约成功").setPositiveButton("知道了", null).create()
                                    confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                    // The window is styled before show(). It gets the
                                    // DialogAnimation animation and bottom gravity through the
                                    // same attributes object that lp refers to.
                                    val window: Window = confirmDialog.getWindow()!!
                                    val lp: WindowManager.LayoutParams = window.getAttributes()
                                    window.getAttributes().windowAnimations = R.style.DialogAnimation
                                    lp.gravity = Gravity.BOTTOM
                                    confirmDialog.show()
                                } else {
                                    subscribeButton.setText("立即预约")
                                    // The toast shows the server's "message" string. If that field
                                    // is missing, getString throws JSONException, which the catch
                                    // below absorbs.
                                    DownloadHelper.showToast(v.context, response.getString("message"))
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }

                        // A network failure restores the button label and asks the user to retry.
                        override fun onError(ex: Throwable, isOnCallback: Boolean) {
                            subscribeButton.setText("立即预约")
                            DownloadHelper.showToast(v.context, "网络错误,请重试")
                        }
                    })
                }
            }
        })
        // Only a non-blank img_url is opened. The URL string is parsed as-is into the intent's
        // data.
        fakeImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return
                val bannerUrl = itemListRight.get(getAdapterPosition()).img_url
                if (bannerUrl.isBlank()) {
                    return
                }
                val intent = Intent("android.intent.action.VIEW")
                intent.setData(Uri.parse(bannerUrl))
                v.context.startActivity(intent)
            }
        })
    }


}
