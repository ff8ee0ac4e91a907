/*
 * Shows the signed-in user's profile, lets the user edit it, and sends it back to the server on
 * save. getAndSetInfo loads the record for the stored guid and fills the views. Only after that
 * does it attach the text watchers, so the setText calls made while loading are never counted as
 * edits. The watchers, the gender buttons and the game-type chips write into the input* fields and
 * raise the matching is*Changed flags. saveChangeToServer then sends a full profile, taking edited
 * values from the input caches and all others from the loaded bean.
 */
package com.mirino.appstore.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.Keep
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.ResponsePersonalInfo
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import com.mirino.appstore.view.FlowLayout
import java.util.TreeMap
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.common.util.MD5
import com.mirino.appstore.R.id as ViewIds
import unnamed.DownloadHelper
import android.support.v4.content.ContextCompat
import com.google.gson.Gson

/**
 * Keeps the loaded profile plus, for each editable field, a cached input value and a changed flag;
 * the save button's enabled state is driven by these edits.
 */
@Keep
class PersonalInfoActivity : AppCompatActivity() {
    /**
     * Only meaningful once sexSet is true; the gender click handlers compare against it to skip a
     * tap on the gender already shown.
     */
    private var isMale = true
    private var userNameValid = ""
    private var passwordValid = ""
    /**
     * Assigned only when the load response carries a non-null result, so saveChangeToServer checks
     * isInitialized before reading it.
     */
    private lateinit var bean: ResponsePersonalInfo.PersonalInfoResult
    /**
     * Holds 1 or 2 once a gender button has been applied, and 0 after clearInputCache; it is sent
     * only while isGenderChanged is true.
     */
    private var inputSex: Int = 0
    private var inputCareer: String = ""
    private var inputLikeType: String = ""
    private var inputOtherType: String = ""
    /**
     * Each flag picks, at save time, whether the input cache or the bean value is sent.
     * clearInputCache resets the first four, but not the user-name and password flags.
     */
    private var isCareerChanged = false
    private var isGenderChanged = false
    private var isLikeTypeChanged = false
    private var isOtherTypeChanged = false
    private var isUserNameChanged = false
    private var isPasswordChanged = false

    /**
     * Stays false when the server reports sex 0, so a tap on either gender button is applied even
     * though isMale defaults to true.
     */
    private var sexSet = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)

        // Every button shares one listener, which dispatches on the view id.
        val views = listOf<View>(findViewById<ImageView>(ViewIds.back_btn_personal_info), findViewById<TextView>(ViewIds.button_gender_male), findViewById<TextView>(ViewIds.button_gender_female), findViewById<TextView>(ViewIds.btn_change_password), findViewById<TextView>(ViewIds.btn_forget_password), findViewById<TextView>(ViewIds.btn_change_phone_number), findViewById<TextView>(ViewIds.button_quit), findViewById<TextView>(ViewIds.button_save_personal_info))
        for (view in views) {
            view.setOnClickListener(onClickListener)
        }

        // Chips are added in array order, so a chip's child index is the game-type code used by
        // the load and save mapping below.
        val stringArray = resources.getStringArray(R.array.gameTypes)
        for (s in stringArray) {
            addViewToFlowLayout(s)
        }

        // Runs after the chips exist, because loading checks chips by child index.
        getAndSetInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 7 matches the startActivityForResult call for the phone-number screen; only
        // a successful result that carries "newPhone" updates the shown number.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            val newPhone = data?.extras?.getString("newPhone")
            findViewById<TextView>(ViewIds.tv_phone_personal_info).text = newPhone
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun getAndSetInfo() {
        val params = TreeMap<String, String>()
        // Without a stored guid, nothing is requested and the form keeps its layout defaults.
        val guid = SPUtil[this, "bs_guid", ""] as String
        if (TextUtils.isEmpty(guid)) {
            return
        }
        params["guid"] = guid
        // The params are a TreeMap, so they reach addApiIdentifierSignature sorted by key.
        XUtil.Get("https://api.example/ucenter/getUserInfo.html", Constant.addApiIdentifierSignature(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" result = $result")
                }
                // A response without a result leaves bean uninitialised and the watchers
                // unattached, so later edits to the text fields are not tracked.
                val personalInfoResult = Gson().fromJson(result, com.mirino.appstore.util.ResponsePersonalInfo::class.java).result
                if (personalInfoResult != null) {
                    bean = personalInfoResult
                } else {
                    return
                }
                // register_type 为 1 或改过用户名时，不允许修改
                if (bean.register_type == 1 || bean.rename_num == 1) {
                    val userName = bean.userName
                    if (!TextUtils.isEmpty(userName)) {
                        findViewById<EditText>(ViewIds.et_username_personal_info).setText(userName)
                        findViewById<EditText>(ViewIds.et_username_personal_info).isEnabled = false
                    }
                }
                // When the record has any password, the field shows a fixed mask and is locked
                // instead of showing the stored value.
                if (!TextUtils.isEmpty(bean.userPwd)) {
                    findViewById<EditText>(ViewIds.et_password_personal_info).setText("****************")
                    findViewById<EditText>(ViewIds.et_password_personal_info).isEnabled = false
                }
                findViewById<TextView>(ViewIds.tv_phone_personal_info).text = bean.phone
                findViewById<EditText>(ViewIds.et_career_personal_info).setText(bean.occupation)
                // The false argument draws the gender without marking it as changed; any value
                // other than 0, 1 or 2 leaves the buttons as they are.
                when (bean.sex) {
                    0 -> sexSet = false
                    1 -> switchToMale(false)
                    2 -> switchToFemale(false)
                    else -> {
                    }
                }
                val gameTypeString = bean.game_type
                if (!TextUtils.isEmpty(gameTypeString)) {
                    // Splits a comma list such as "3,12" into codes; dropLastWhile removes empty
                    // pieces left by a trailing comma.
                    val gameTypes = Regex(",").split(gameTypeString, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (s in gameTypes) {
                        // toInt throws on a non-numeric piece, which would abort the rest of the
                        // loading.
                        var gameTypeInt = s.toInt()
                        // Code 12 maps to child index 10 and any other code n maps to index n-1,
                        // so "3,12" checks children 2 and 10.
                        val view = if (gameTypeInt == 12) {
                            // 这里获取flow_layout中的textView 取出来的index是从0开始的
                            // 所以类型12要减2
                            findViewById<FlowLayout>(ViewIds.flowlayout_favorite_game_type).getChildAt(gameTypeInt - 2) as TextView
                        } else {
                            findViewById<FlowLayout>(ViewIds.flowlayout_favorite_game_type).getChildAt(--gameTypeInt) as TextView
                        }
                        // check only restyles and tags the chip; it does not raise
                        // isLikeTypeChanged, so loaded selections count as unchanged.
                        check(view)
                    }
                }
                // The free-text field is filled from like_type, while the chips come from
                // game_type.
                findViewById<EditText>(ViewIds.et_other_type_personal_info).setText(bean.like_type)
                // Attached last so that the setText calls above do not fire the watchers and mark
                // the fields as edited.
                monitorEtChange()
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                // Any load failure only reveals the empty-state layout; the form stays unfilled.
                findViewById<LinearLayout>(ViewIds.layout_no_result_personal_info).visibility = View.VISIBLE
            }
        })
    }

    /**
     * Adds one listener per field. Calling this twice would attach duplicates, and it is called
     * once per successful load.
     */
    private fun monitorEtChange() {
        findViewById<EditText>(ViewIds.et_username_personal_info).addTextChangedListener(etUserNameWatcher)
        findViewById<EditText>(ViewIds.et_password_personal_info).addTextChangedListener(etPasswordWatcher)
        findViewById<EditText>(ViewIds.et_career_personal_info).addTextChangedListener(etCareerWatcher)
        findViewById<EditText>(ViewIds.et_other_type_personal_info).addTextChangedListener(etOtherTypeWatcher)
    }

    /**
     * Inflates one chip, wires its toggle, and appends it to the flow layout, so call order sets
     * each chip's index.
     */
    private fun addViewToFlowLayout(gameType: String) {
        // Passing the parent with attachToRoot false gives the chip the parent's layout params
        // without adding it yet; addView at the end adds it.
        val textView = LayoutInflater.from(this).inflate(R.layout.item_game_type_flow_layout, findViewById<FlowLayout>(ViewIds.flowlayout_favorite_game_type), false) as TextView
        textView.text = gameType

        textView.setOnClickListener {
            findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = true
            // A chip that was never toggled has a null tag and counts as unchecked.
            if (textView.tag == null) {
                check(textView)
            } else {
                val checked = textView.tag as Boolean
                if (checked) {
                    unCheck(textView)
                } else {
                    check(textView)
                }
            }

            // After every toggle, the whole selection is rebuilt from the chip tags rather than
            // patched.
            isLikeTypeChanged = true

            // Scans every chip and maps index 10 to code 12 and any other index i to i+1. With
            // children 0 and 10 checked, sb becomes "1,12," and the trailing comma is cut below,
            // giving "1,12".
            val sb = StringBuilder()
            for (i in 0 until findViewById<FlowLayout>(ViewIds.flowlayout_favorite_game_type).childCount) {
                val childAt = findViewById<FlowLayout>(ViewIds.flowlayout_favorite_game_type).getChildAt(i)
                val tag = childAt.tag
                if (tag != null && tag as Boolean) {
                    if(i == 10)
                    {
                        sb.append(i + 2)
                        sb.append(",")
                    }else
                    {
                        sb.append(i + 1)
                        sb.append(",")
                    }
                }
            }

            // An empty builder means nothing is checked, so an empty game_type is sent.
            val s = sb.toString()
            if (!TextUtils.isEmpty(s)) {
                inputLikeType = s.substring(0, s.length - 1)
            } else {
                inputLikeType = ""
            }
        }
        findViewById<FlowLayout>(ViewIds.flowlayout_favorite_game_type).addView(textView)
    }

    /**
     * The tag holds the checked state that the click handler and the selection scan read; false
     * here and true in check.
     */
    private fun unCheck(textView: TextView) {
        textView.setBackgroundResource(com.mirino.appstore.R.drawable.shape_platform_btn)
        textView.setTextColor(0xFF64D8EF.toInt())
        textView.tag = false
    }

    private fun check(textView: TextView) {
        textView.setBackgroundResource(com.mirino.appstore.R.drawable.shape_platform_btn_checked)
        textView.setTextColor(Color.WHITE)
        textView.tag = true
    }

    /**
     * Builds the update request from guid plus every profile field, so unchanged fields are
     * re-sent with their loaded values.
     */
    private fun saveChangeToServer() {
        val params = TreeMap<String, String>()
        val guid = SPUtil[this, "bs_guid", ""] as String
        // 资料未加载成功时没有原值可提交
        if (TextUtils.isEmpty(guid) || !::bean.isInitialized) {
            return
        }
        params["guid"] = guid
        // The user name and password are sent only when register_type is 2 and the matching
        // rename_num or repwd_num is 0, and only after a watcher has stored a valid value.
        if (bean.register_type == 2) {
            if (bean.rename_num == 0 && !TextUtils.isEmpty(userNameValid)) {
                params["userName"] = userNameValid
                isUserNameChanged = true
            }
        }
        if (bean.register_type == 2) {
            if (bean.repwd_num == 0 && !TextUtils.isEmpty(passwordValid)) {
                // passwordValid already holds the MD5 hex of the typed text, never the plain text.
                params["userPwd"] = passwordValid
                isPasswordChanged = true
            }
        }
        // The occupation, sex, game_type and like_type pairs all follow the same rule: send the
        // edit if flagged, otherwise send the bean value.
        if (isCareerChanged) {
            params["occupation"] = inputCareer
        } else {
            params["occupation"] = bean.occupation
        }
        if (isGenderChanged) {
            params["sex"] = inputSex.toString()
        } else {
            params["sex"] = bean.sex.toString()
        }

        if (isLikeTypeChanged) {
            params["game_type"] = inputLikeType
        } else {
            params["game_type"] = bean.game_type
        }

        if (isOtherTypeChanged) {
            params["like_type"] = inputOtherType
        } else {
            params["like_type"] = bean.like_type
        }


        if (BaseApplication.isDebug()) {
            // 不在日志中输出密码
            LogUtil.i(" " + params.filterKeys { it != "userPwd" })
        }
        // The update is sent with the same signed GET helper as the load.
        XUtil.Get("https://api.example/ucenter/upUserInfo.html", Constant.addApiIdentifierSignature(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" $result")
                }
                val s: String
                try {
                    // A body that is not JSON, or that lacks "message" or "success", lands in the
                    // JSONException branch with no toast.
                    val json = JSONObject(result)
                    s = json.getString("message")
                    if (json.getBoolean("success")) {
                        DownloadHelper.showToast(this@PersonalInfoActivity, "修改成功")
                        // 改过的项存入资料，下次保存时未改的项沿用它们
                        if (isCareerChanged) bean.occupation = inputCareer
                        if (isGenderChanged) bean.sex = inputSex
                        if (isLikeTypeChanged) bean.game_type = inputLikeType
                        if (isOtherTypeChanged) bean.like_type = inputOtherType
                        // Clearing must come after the copy into bean, because the copy reads the
                        // input caches and flags.
                        clearInputCache()
                        // Saving is disabled until the next edit re-enables it.
                        findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = false
                        // Locks the user-name and password fields once they have been sent, since
                        // these flags are raised only when the value went into the request.
                        if (isUserNameChanged) {
                            findViewById<EditText>(ViewIds.et_username_personal_info).isEnabled = false
                        }
                        if (isPasswordChanged) {
                            findViewById<EditText>(ViewIds.et_password_personal_info).isEnabled = false
                        }
                    } else {
                        // The server's message is appended to the failure toast.
                        DownloadHelper.showToast(this@PersonalInfoActivity, "修改失败:$s")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                // A transport failure leaves every cache and flag unchanged, so the next save
                // resends the same edits.
                DownloadHelper.showToast(this@PersonalInfoActivity, "更新失败,请检查网络连接")
            }
        })
    }


    /**
     * Resets the edit caches and the four field flags. The user-name and password flags are left
     * as they are.
     */
    private fun clearInputCache() {
        userNameValid = ""
        passwordValid = ""
        inputCareer = ""
        inputOtherType = ""
        inputSex = 0
        inputLikeType = ""
        isCareerChanged = false
        isGenderChanged = false
        isLikeTypeChanged = false
        isOtherTypeChanged = false
    }

    /**
     * Any text change, even back to the original value, marks occupation as edited.
     */
    private val etCareerWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}


        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            inputCareer = s.toString()
            findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = true
            isCareerChanged = true
        }
    }

    private val etOtherTypeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}


        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            inputOtherType = s.toString()
            findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = true
            isOtherTypeChanged = true
        }
    }

    /**
     * A valid name is cached and enables saving. Empty text clears the error but disables saving.
     * Any other text shows the rule hint and also disables saving. An earlier valid value stays in
     * userNameValid after the text becomes invalid.
     */
    private val etUserNameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}


        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val valid = DownloadHelper.isValidUserName(s.toString())
            if (valid) {
                userNameValid = s.toString()
                findViewById<TextView>(ViewIds.tv_username_error_quick_login).text = ""
                findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = true
            } else if (s.isEmpty()) {
                findViewById<TextView>(ViewIds.tv_username_error_quick_login).text = ""
                findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = false
            } else {
                findViewById<TextView>(ViewIds.tv_username_error_quick_login).text = "6-20 位字母或数字"
                findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = false
            }
        }
    }

    /**
     * Follows the same three cases as the user-name watcher, but caches the MD5 hex of a valid
     * password rather than the text.
     */
    private val etPasswordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {

            val valid = DownloadHelper.isValidPassword(s.toString())
            if (valid) {
                passwordValid = MD5.md5(s.toString())
                findViewById<TextView>(ViewIds.tv_password_error_personal_info).text = ""
                findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = true
            } else if (s.isEmpty()) {
                findViewById<TextView>(ViewIds.tv_password_error_personal_info).text = ""
                findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = false
            } else {
                findViewById<TextView>(ViewIds.tv_password_error_personal_info).text = "6-20 位字母、数字(两种组合)"
                findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = false
            }
        }
    }


    /**
     * A gender tap is applied only when it changes the shown gender or no gender is set yet.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.back_btn_personal_info -> onBackPressed()
            R.id.button_gender_male -> {
                if (!isMale || !sexSet) {
                    switchToMale(true)
                }
            }
            R.id.button_gender_female -> {
                if (isMale || !sexSet) {
                    switchToFemale(true)
                }
            }
            R.id.button_save_personal_info -> saveChangeToServer()
            R.id.button_quit -> {
                // Logging out removes the stored guid and usersign, then marks the application
                // ready and closes this screen.
                if (SPUtil.contains(this@PersonalInfoActivity, "bs_guid")) {
                    SPUtil.remove(this@PersonalInfoActivity, "bs_guid")
                    SPUtil.remove(this@PersonalInfoActivity, "usersign")
                }
                BaseApplication.setReady(true)
                finish()
            }
            // Request code 7 is matched in onActivityResult to show the new number.
            R.id.btn_change_phone_number -> startActivityForResult(Intent(this@PersonalInfoActivity, ChangePhoneNumberActivity::class.java), 7)
            R.id.btn_forget_password -> startActivity(Intent(this@PersonalInfoActivity, ForgetPasswordActivityInner::class.java))
            R.id.btn_change_password -> startActivity(Intent(this@PersonalInfoActivity, ChangePasswordActivity::class.java))
        }
    }

    /**
     * The changed argument separates user taps (true, which mark the field edited and enable
     * saving) from drawing the loaded value (false).
     */
    private fun switchToFemale(changed: Boolean) {
        findViewById<TextView>(ViewIds.button_gender_male).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_male), null, null, null)
        findViewById<TextView>(ViewIds.button_gender_female).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_female_checked), null, null, null)
        isMale = false
        sexSet = true
        inputSex = 2
        if (changed) {
            findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = true
            isGenderChanged = true
        }
    }

    /**
     * Mirrors switchToFemale: it draws the male icon as checked and caches 1 as the sex code.
     */
    private fun switchToMale(changed: Boolean) {
        findViewById<TextView>(ViewIds.button_gender_male).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_male_checked), null, null, null)
        findViewById<TextView>(ViewIds.button_gender_female).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.icon_female), null, null, null)
        isMale = true
        sexSet = true
        inputSex = 1
        if (changed) {
            findViewById<TextView>(ViewIds.button_save_personal_info).isEnabled = true
            isGenderChanged = true
        }
    }
}
