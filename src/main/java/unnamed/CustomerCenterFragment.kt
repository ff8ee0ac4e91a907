/*
 * Shows the signed-in user's name, points and level badge, or a login prompt when no guid is
 * stored, and sends menu taps to the matching activities. A stored "bs_guid" read through SPUtil
 * decides signed-in state at every step. onViewCreated requests fresh user info from the server
 * and fills the header when it returns, and onStart refills the same views from the stored
 * "userName", "point" and "user_group_id" values. All menu taps share one clickEnabled gate, and
 * openActivity sends users without a guid to LoginActivity. The fragment also switches
 * HomeAdapter's auto-scroll flag on in onStart and off in onStop.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mirino.appstore.R
import com.mirino.appstore.activity.ChargingHistoryActivity
import com.mirino.appstore.activity.CouponsActivity
import com.mirino.appstore.activity.CreditsStoreActivity
import com.mirino.appstore.activity.LoginActivity
import com.mirino.appstore.activity.MyGiftPackageActivity
import com.mirino.appstore.activity.PersonalInfoActivity
import com.mirino.appstore.activity.VipCenterActivity
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import org.json.JSONException
import org.json.JSONObject
import java.text.MessageFormat
import java.util.TreeMap

/**
 * 个人中心界面
 */
class CustomerCenterFragment : BaseFragment() {
    /**
     * 用户等级对照
     */
    val levelDrawables: IntArray = intArrayOf(
            R.drawable.level1, R.drawable.level2, R.drawable.level3, R.drawable.level4,
            R.drawable.level5, R.drawable.level6, R.drawable.level7, R.drawable.level8,
            R.drawable.level9, R.drawable.level10
    )

    /**
     * Gate shared by every menu tap: a tap clears it, and a posted runnable sets it back to true
     * 500 ms later.
     */
    private var clickEnabled = true

    /**
     * The layout is inflated with a null root, so no parent layout params are applied, and the
     * framework attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.fragment_customer_center_constr,
                null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The network request starts before the listeners are set, and its result arrives after
        // onStart has already filled the header from stored values.
        loadUserInfo()
        // header_plane has both a touch and a click listener; the touch listener returns false, so
        // the click still fires.
        requireView().findViewById<View>(R.id.header_plane).setOnTouchListener(pressTouchListener)
        requireView().findViewById<View>(R.id.header_plane).setOnClickListener(menuClickListener)
        requireView().findViewById<View>(R.id.personal_info).setOnClickListener(menuClickListener)
        requireView().findViewById<View>(R.id.coupons).setOnClickListener(menuClickListener)
        requireView().findViewById<View>(R.id.my_gift_package).setOnClickListener(menuClickListener)
        requireView().findViewById<View>(R.id.vip_center).setOnClickListener(menuClickListener)
        requireView().findViewById<View>(R.id.charging_history).setOnClickListener(menuClickListener)
        requireView().findViewById<View>(R.id.credits_store).setOnClickListener(menuClickListener)
    }

    override fun onStop() {
        // Auto-scroll is on only between onStart and onStop.
        HomeAdapter.isAutoScrollEnabled = false
        super.onStop()
    }

    override fun onStart() {
        HomeAdapter.isAutoScrollEnabled = true
        super.onStart()
        val guid = SPUtil.get(context, "bs_guid", "") as String?
        if (!TextUtils.isEmpty(guid)) {
            // The level defaults to 1, and a stored 0 is raised to 1 so that levelId - 1 stays at
            // least 0; for example, a stored 3 selects levelDrawables[2], which is level3.
            var levelId = SPUtil.get(context, "user_group_id", 1) as Int
            if (levelId == 0)
                levelId++

            val userName = SPUtil.get(context, "userName", "") as String?
            val point = SPUtil.get(context, "point", "") as String?

            requireView().findViewById<TextView>(R.id.text_name).text = userName
            requireView().findViewById<TextView>(R.id.text_score_line).text = MessageFormat.format("我的积分：{0}", point)
            requireView().findViewById<ImageView>(R.id.image_level_main)
                    .setImageResource(levelDrawables[levelId - 1])
            // The arrow indicator is shown only in the login prompt state.
            requireView().findViewById<ImageView>(R.id.press_indicator).visibility = View.GONE
        } else {
            showLoginPrompt()
        }
    }

    private val menuClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {

            // The reset is posted before the gate is checked, so every tap, including a dropped
            // one, schedules clickEnabled = true after 500 ms.
            v.postDelayed(object : Runnable {
                override fun run() {
                    clickEnabled = true
                }
            }, 500)
            // Taps that arrive while the gate is closed are ignored.
            if (!clickEnabled) {
                return
            }
            clickEnabled = false

            when (v.id) {
                R.id.personal_info -> {
                    openActivity(PersonalInfoActivity::class.java)
                }
                R.id.coupons -> {
                    openActivity(CouponsActivity::class.java)
                }
                R.id.my_gift_package -> {
                    openActivity(MyGiftPackageActivity::class.java)
                }
                R.id.vip_center -> {
                    openActivity(VipCenterActivity::class.java)
                }
                R.id.charging_history -> {
                    openActivity(ChargingHistoryActivity::class.java)
                }
                R.id.credits_store -> {
                    openActivity(CreditsStoreActivity::class.java)
                }
                // The header goes straight to login or personal info, without openActivity's
                // toast.
                R.id.header_plane -> {
                    val guid = SPUtil.get(context, "bs_guid", "") as String?
                    if (TextUtils.isEmpty(guid)) {
                        startActivity(Intent(context, LoginActivity::class.java))
                    } else {
                        startActivity(Intent(context, PersonalInfoActivity::class.java))
                    }
                }
            }
        }
    }

    private val pressTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // DOWN and MOVE show the pressed arrow; UP, CANCEL and any other action restore the
            // normal arrow.
            if (event.action == MotionEvent.ACTION_DOWN ||
                    event.action == MotionEvent.ACTION_MOVE) {
                requireView().findViewById<ImageView>(R.id.press_indicator)
                        .setImageResource(R.drawable.arrow_center_down)
            } else {
                requireView().findViewById<ImageView>(R.id.press_indicator)
                        .setImageResource(R.drawable.arrow_center)
            }
            // The event is not consumed, so the view's click handling still runs.
            return false
        }
    }

    private fun openActivity(clazz: Class<*>?) {
        // Signed-in state is read again on each call, so a login made elsewhere takes effect at
        // once.
        if (!TextUtils.isEmpty(SPUtil.get(context, "bs_guid", "") as String?)) {
            startActivity(Intent(context, clazz))
        } else {
            DownloadHelper.instance.showToast(context, "请先登录")
            startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    private fun loadUserInfo() {
        // Cast to a non-null String; an empty guid shows the prompt and sends no request.
        val guid = SPUtil.get(context, "bs_guid", "") as String
        if (TextUtils.isEmpty(guid)) {
            showLoginPrompt()
            return
        }
        // Parameters go into a TreeMap, which keeps keys sorted, before
        // Constant.addApiIdentifierSignature adds its signature.
        val map = TreeMap<String, String>()
        map["guid"] = guid
        XUtil.Get("https://api.example/ucenter/getUserInfo.html",
                Constant.addApiIdentifierSignature(map), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // The response can arrive after the view is destroyed, and requireView would throw
                // then, so the callback returns early.
                if (view == null) return
                try {
                    // The response must have the form {"result": {point, userName,
                    // user_group_id}}; a missing key throws JSONException, which is printed, and
                    // the views keep their previous text.
                    val resultObject = JSONObject(result).getJSONObject("result")
                    val point = resultObject.getString("point")
                    val userName = resultObject.getString("userName")
                    var userGroupId = resultObject.getString("user_group_id")
                    // Applies the same rule as onStart: an empty group id or "0" becomes level 1,
                    // and "5" selects levelDrawables[4].
                    if (userGroupId.isEmpty() || userGroupId == "0")
                        userGroupId = "1"
                    val userLevelId = Integer.parseInt(userGroupId)

                    requireView().findViewById<TextView>(R.id.text_name).text = userName
                    requireView().findViewById<TextView>(R.id.text_score_line).text = MessageFormat.format("我的积分：{0}", point)
                    requireView().findViewById<ImageView>(R.id.image_level_main)
                            .setImageResource(levelDrawables[userLevelId - 1])
                    requireView().findViewById<ImageView>(R.id.press_indicator).visibility = View.GONE
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    private fun showLoginPrompt() {
        // Shows the level0 badge, prompt texts and a visible arrow; onViewCreated (through
        // loadUserInfo) and onStart call it when no guid is stored.
        requireView().findViewById<ImageView>(R.id.image_level_main)
                .setImageResource(R.drawable.level0)
        requireView().findViewById<TextView>(R.id.text_name).text = "立即登录"
        requireView().findViewById<TextView>(R.id.text_score_line).text = "注册登录后享受VIP特权等功能服务"
        requireView().findViewById<ImageView>(R.id.press_indicator).visibility = View.VISIBLE
    }
}
