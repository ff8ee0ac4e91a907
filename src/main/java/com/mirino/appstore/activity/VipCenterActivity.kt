/*
 * Builds the VIP center screen. onCreate wires the back and instruction buttons and gives eight
 * privilege rows one shared touch listener. It then requests user info with the stored guid. On
 * success, the callback swaps the empty-state layout for the content, picks the level badge,
 * computes progress within the level from the exp tables, fills the counters and turns on the
 * privilege icons up to that level. On error, it shows the empty-state layout and a toast.
 */
package com.mirino.appstore.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import java.text.MessageFormat
import java.util.TreeMap
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import unnamed.DownloadHelper

class VipCenterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_center)
        findViewById<ImageView>(R.id.btn_back_vip_center).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }

        })
        findViewById<ImageView>(R.id.btn_instruction_vip_center).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@VipCenterActivity, PrivilegeInstructionActivity::class.java)
                startActivity(intent)
            }
        })
        // All eight rows share dialogTouchListener, whose when matches these same IDs. A row added
        // here also needs a case and a dialog there.
        for (it in listOf<RelativeLayout>(
                findViewById(R.id.distinguished_identity),
                findViewById(R.id.elementary_packs),
                findViewById(R.id.senior_packs),
                findViewById(R.id.exclusive_activities),
                findViewById(R.id.exclusive_customer_service),
                findViewById(R.id.return_ticket),
                findViewById(R.id.birthday_privilege),
                findViewById(R.id.holiday_privilege)
        )) {
            // dialogTouchListener is a property initializer, so it is already built when onCreate
            // runs, even though it is declared below.
            it.setOnTouchListener(dialogTouchListener)
        }
        // TreeMap keeps the request parameters sorted by key. The guid is read from SPUtil under
        // "bs_guid", with "" as the default.
        val params = TreeMap<String, String>().apply {
            put("guid", SPUtil.get(this@VipCenterActivity, "bs_guid", "") as String)
        }
        XUtil.Get("https://api.vipcenter.example/ucenter/getUserInfo.html", Constant.addApiIdentifierSignature(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                // The content is shown before parsing starts. A JSONException below leaves the
                // views set so far as they are and the rest at their layout defaults.
                findViewById<LinearLayout>(R.id.layout_no_result).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.content_vip_center).visibility = View.VISIBLE
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" " + result)
                }
                val vipResIds = intArrayOf(
                        R.drawable.vip1,
                        R.drawable.vip2,
                        R.drawable.vip3,
                        R.drawable.vip4,
                        R.drawable.vip5,
                        R.drawable.vip6,
                        R.drawable.vip7,
                        R.drawable.vip8,
                        R.drawable.vip9,
                        R.drawable.vip10)
                // minExp[i] and maxExp[i] bound the exp of level i + 1. Both arrays need one entry
                // per drawable in vipResIds.
                val minExp = intArrayOf(
                        0,
                        100,
                        300,
                        500,
                        1000,
                        2000,
                        5000,
                        10000,
                        20000,
                        50000
                )
                // maxExp repeats 50000 for level 10, so that level's span is zero; the progress
                // step below handles this case.
                val maxExp = intArrayOf(
                        100,
                        300,
                        500,
                        1000,
                        2000,
                        5000,
                        10000,
                        20000,
                        50000,
                        50000
                )
                try {
                    val json = JSONObject(result)
                    // Every field below comes from the "result" object, and a missing one goes to
                    // the JSONException handler.
                    val userInfo = json.getJSONObject("result")
                    // exp may arrive as a number or a string, with decimals too; it is read as an
                    // Int, and one that is no number (empty) goes to the JSONException handler.
                    var exp = userInfo.getInt("exp")
                    var userGroupId = userInfo.getString("user_group_id")
                    // An empty or "0" group falls back to level 1, so the index vipValue - 1
                    // starts at 0.
                    if (userGroupId.isEmpty() || userGroupId == "0") {
                        userGroupId = "1"
                    }
                    val vipValue = userGroupId.toInt()
                    findViewById<ImageView>(R.id.image_vip_value).setImageResource(vipResIds[vipValue - 1])
                    // Capping at 50000, the last table bound, keeps exp inside the tables' range:
                    // 80000 is treated as 50000.
                    exp = if (exp > 50000) {
                        50000
                    } else {
                        exp
                    }
                    // Progress within the current level, on a scale of 0 to 10
                    var resProcess = (((exp - minExp[vipValue - 1]) / (maxExp[vipValue - 1] - minExp[vipValue - 1]).toFloat()) * 10f).toInt()
                    if (BaseApplication.isDebug()) {
                        LogUtil.i(" resProcess " + resProcess)
                    }
                    // Example: level 3 with exp 400 gives (400 - 300) / 200 * 10 = 5. An exp past
                    // the level's top, say level 1 with 5000, gives 500 and shows the full bar. At
                    // level 10 the divisor is 0f. An exp of 50000 yields 0/0 (NaN), which toInt
                    // turns into 0, and the last branch shows the full bar. A lower exp yields
                    // -Infinity, which becomes Int.MIN_VALUE and is reset to 0 by the middle
                    // branch.
                    if (resProcess >= 10) {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        findViewById<View>(R.id.progressBar_full).visibility = View.VISIBLE
                    } else if (resProcess < 0) {
                        resProcess = 0
                    } else if (resProcess == 0 && vipValue == 10) {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        findViewById<View>(R.id.progressBar_full).visibility = View.VISIBLE
                    }
                    // ProgressBar clamps progress to its max, so any resProcess above 10 ends up
                    // as 10 once max is set on the next line.
                    findViewById<ProgressBar>(R.id.progressBar).progress = resProcess
                    findViewById<ProgressBar>(R.id.progressBar).max = 10
                    // From level 10 on, the raw exp string from the JSON is shown, not the capped
                    // value. Below that, the text is progress within the level over the level's
                    // span, e.g. "100/200" for level 3 at exp 400.
                    if (vipValue >= 10) {
                        findViewById<TextView>(R.id.progress_value).text = userInfo.getString("exp")
                    } else {
                        findViewById<TextView>(R.id.progress_value).text = (exp - minExp[vipValue - 1]).toString() + "/" + (maxExp[vipValue - 1] - minExp[vipValue - 1])
                    }
                    // remain uses the capped exp: it is 100 in the level 3 example and 0 at level
                    // 10 with exp 50000. An exp past the level's top makes it negative.
                    val remain = maxExp[vipValue - 1] - exp
                    findViewById<TextView>(R.id.remain_value).text = remain.toString()
                    // The label names the next level and stops at VIP10 for level 10.
                    val maxMarker = if (vipValue + 1 <= 10) {
                        vipValue + 1
                    } else {
                        10
                    }
                    findViewById<TextView>(R.id.vip_level_value).text = MessageFormat.format("VIP{0}", maxMarker)
                    // ranks is read with getInt, so a missing or non-numeric value goes to the
                    // JSONException handler. MessageFormat formats the number with the locale's
                    // grouping, e.g. 1,234.
                    findViewById<TextView>(R.id.vip_percent).text = MessageFormat.format("{0}%", userInfo.getInt("ranks"))
                    // Each branch turns on its own level's icons and repeats those of the lower
                    // levels. Level 1 has identity, 2 adds elementary packs, 3 adds senior packs
                    // and activities, 4 adds customer service and return ticket, and 5 to 10 add
                    // birthday and holiday. Icons not set here keep their layout images.
                    when (vipValue) {
                        1 -> {
                            findViewById<ImageView>(R.id.icon_distinguished_identity).setImageResource(R.drawable.icon_distinguished_identity_on)
                        }
                        2 -> {
                            findViewById<ImageView>(R.id.icon_elementary_packs).setImageResource(R.drawable.icon_elementary_packs_on)
                            findViewById<ImageView>(R.id.icon_distinguished_identity).setImageResource(R.drawable.icon_distinguished_identity_on)
                        }
                        3 -> {
                            findViewById<ImageView>(R.id.icon_senior_packs).setImageResource(R.drawable.icon_senior_packs_on)
                            findViewById<ImageView>(R.id.icon_exclusive_activities).setImageResource(R.drawable.icon_exclusive_activities_on)
                            findViewById<ImageView>(R.id.icon_elementary_packs).setImageResource(R.drawable.icon_elementary_packs_on)
                            findViewById<ImageView>(R.id.icon_distinguished_identity).setImageResource(R.drawable.icon_distinguished_identity_on)
                        }
                        4 -> {
                            findViewById<ImageView>(R.id.icon_exclusive_customer_service).setImageResource(R.drawable.icon_exclusive_customer_service_on)
                            findViewById<ImageView>(R.id.icon_return_ticket).setImageResource(R.drawable.icon_return_ticket_on)
                            findViewById<ImageView>(R.id.icon_senior_packs).setImageResource(R.drawable.icon_senior_packs_on)
                            findViewById<ImageView>(R.id.icon_exclusive_activities).setImageResource(R.drawable.icon_exclusive_activities_on)
                            findViewById<ImageView>(R.id.icon_elementary_packs).setImageResource(R.drawable.icon_elementary_packs_on)
                            findViewById<ImageView>(R.id.icon_distinguished_identity).setImageResource(R.drawable.icon_distinguished_identity_on)
                        }
                        5, 6, 7, 8, 9, 10 -> {
                            findViewById<ImageView>(R.id.icon_birthday_privilege).setImageResource(R.drawable.icon_birthday_privilege_on)
                            findViewById<ImageView>(R.id.icon_holiday_privilege).setImageResource(R.drawable.icon_holiday_privilege_on)
                            findViewById<ImageView>(R.id.icon_exclusive_customer_service).setImageResource(R.drawable.icon_exclusive_customer_service_on)
                            findViewById<ImageView>(R.id.icon_return_ticket).setImageResource(R.drawable.icon_return_ticket_on)
                            findViewById<ImageView>(R.id.icon_senior_packs).setImageResource(R.drawable.icon_senior_packs_on)
                            findViewById<ImageView>(R.id.icon_exclusive_activities).setImageResource(R.drawable.icon_exclusive_activities_on)
                            findViewById<ImageView>(R.id.icon_elementary_packs).setImageResource(R.drawable.icon_elementary_packs_on)
                            findViewById<ImageView>(R.id.icon_distinguished_identity).setImageResource(R.drawable.icon_distinguished_identity_on)
                        }
                    }
                } catch (e: JSONException) {
                    // Only the stack trace is printed. Unlike onError, no empty-state layout or
                    // toast is shown.
                    e.printStackTrace()
                }
            }

            // A failed request swaps the content for the empty-state layout and shows a toast
            // asking the user to check the network connection.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                findViewById<LinearLayout>(R.id.layout_no_result).visibility = View.VISIBLE
                findViewById<NestedScrollView>(R.id.content_vip_center).visibility = View.GONE
                DownloadHelper.showToast(this@VipCenterActivity, "获取VIP信息失败，请检查网络连接")
            }
        })
    }

    // Shows a privilege's dialog while it is pressed and hides all dialogs otherwise
    private val dialogTouchListener = object : View.OnTouchListener {
        // Returning false leaves the event unconsumed, so the row's own onTouchEvent still runs.
        // MOVE, UP and CANCEL reach this listener only if that view consumes the DOWN.
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                // DOWN and MOVE show the touched row's dialog and leave the other dialogs as they
                // are. Every other action, such as UP or CANCEL, hides all eight.
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> when (v.id) {
                    R.id.distinguished_identity -> {
                        findViewById<LinearLayout>(R.id.dialog_distinguished_identity).visibility = View.VISIBLE
                    }
                    R.id.elementary_packs -> {
                        findViewById<LinearLayout>(R.id.dialog_elementary_packs).visibility = View.VISIBLE
                    }
                    R.id.senior_packs -> {
                        findViewById<LinearLayout>(R.id.dialog_senior_packs).visibility = View.VISIBLE
                    }
                    R.id.exclusive_activities -> {
                        findViewById<LinearLayout>(R.id.dialog_exclusive_activities).visibility = View.VISIBLE
                    }
                    R.id.exclusive_customer_service -> {
                        findViewById<LinearLayout>(R.id.dialog_exclusive_customer_service).visibility = View.VISIBLE
                    }
                    R.id.return_ticket -> {
                        findViewById<LinearLayout>(R.id.dialog_return_ticket).visibility = View.VISIBLE
                    }
                    R.id.birthday_privilege -> {
                        findViewById<LinearLayout>(R.id.dialog_birthday_privilege).visibility = View.VISIBLE
                    }
                    R.id.holiday_privilege -> {
                        findViewById<LinearLayout>(R.id.dialog_holiday_privilege).visibility = View.VISIBLE
                    }
                }
                else -> {
                    // INVISIBLE keeps each dialog's layout space, unlike the GONE used for the
                    // content swap.
                    findViewById<LinearLayout>(R.id.dialog_distinguished_identity).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.dialog_elementary_packs).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.dialog_senior_packs).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.dialog_exclusive_activities).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.dialog_exclusive_customer_service).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.dialog_return_ticket).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.dialog_birthday_privilege).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.dialog_holiday_privilege).visibility = View.INVISIBLE
                }
            }
            return false
        }
    }
}
