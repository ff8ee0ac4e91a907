/*
 * Runs a password-reset form that takes a phone number, an SMS code and a new password typed
 * twice, then sends the reset to a remote API. Four text watchers keep one filled flag per field
 * and enable the submit button only while all four fields are non-empty. A shared focus listener
 * shows per-field errors as each field loses focus. Requesting a code first compares the phone
 * with the number stored under "phone" in preferences, then starts a countdown on the send button
 * that checkPhone cannot cut short. Submit re-checks every field, hashes both passwords with MD5
 * and sends the reset, leaving the screen on success.
 */
package com.mirino.appstore.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager

import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_forget_password_inner.*

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.common.util.MD5

import unnamed.DownloadHelper

class ForgetPasswordActivityInner : AppCompatActivity() {

    /**
     * Set from the "success" field of the send-SMS response and read straight away to choose
     * between starting the countdown and showing the server message.
     */
    private var sendSuccess: Boolean = false

    /**
     * True while the password field shows plain text; flipped on each toggle click, and the click
     * is ignored while the field is empty.
     */
    private var passwordVisible: Boolean = false

    /**
     * Same as passwordVisible, for the repeat-password field and its own toggle button.
     */
    private var passwordAgainVisible: Boolean = false

    /**
     * True from the first countdown tick until the timer runs out; while true, enableSendButton
     * leaves the send button disabled.
     */
    private var countingDown: Boolean = false

    /**
     * One flag per field, kept equal to "field is non-empty" by that field's watcher; a watcher
     * enables submit only when its own field and the other three flags are all filled.
     */
    private var phoneFilled: Boolean = false
    private var messageFilled: Boolean = false
    private var passwordFilled: Boolean = false
    private var passwordAgainFilled: Boolean = false

    /**
     * Besides tracking emptiness, validates the number once it is exactly 11 characters long; any
     * other length clears the phone error and disables sending. A code can therefore only be
     * requested for an 11-character number that passes checkPhone.
     */
    private val phoneWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            // Emptying any one field disables submit at once, whatever the other flags say.
            if (TextUtils.isEmpty(s)) {
                phoneFilled = false
                btn_submit_forget_password_inner.isEnabled = false
            } else {
                phoneFilled = true
                if (messageFilled && passwordFilled && passwordAgainFilled) {
                    btn_submit_forget_password_inner.isEnabled = true
                }
                // Typing the eleventh character runs checkPhone; deleting back to ten disables the
                // send button again.
                if (s.length == 11) {
                    checkPhone()
                } else {
                    tv_phone_error_forget_password_inner.text = ""
                    disableSendButton()
                }
            }
        }
    }

    /**
     * Only tracks emptiness; the code's format is checked when the field loses focus and again at
     * submit.
     */
    private val messageWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s)) {
                messageFilled = false
                btn_submit_forget_password_inner.isEnabled = false
            } else {
                messageFilled = true
                if (phoneFilled && passwordFilled && passwordAgainFilled) {
                    btn_submit_forget_password_inner.isEnabled = true
                }
            }
        }
    }

    /**
     * Only tracks emptiness; password rules are applied on focus loss and at submit.
     */
    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s)) {
                passwordFilled = false
                btn_submit_forget_password_inner.isEnabled = false
            } else {
                passwordFilled = true
                if (phoneFilled && messageFilled && passwordAgainFilled) {
                    btn_submit_forget_password_inner.isEnabled = true
                }
            }
        }
    }

    /**
     * Only tracks emptiness; matching against the first password happens only in submit.
     */
    private val passwordAgainWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s)) {
                passwordAgainFilled = false
                btn_submit_forget_password_inner.isEnabled = false
            } else {
                passwordAgainFilled = true
                if (phoneFilled && messageFilled && passwordFilled) {
                    btn_submit_forget_password_inner.isEnabled = true
                }
            }
        }
    }

    /**
     * Validates a field only when it loses focus, so errors appear after the user moves on rather
     * than on every keystroke. Each check clears the error for an empty field, leaving "required"
     * messages to submit.
     */
    private val focusListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            when (view.id) {
                R.id.et_message_forget_password_inner ->
                    if (!hasFocus) {
                        checkMessage()
                    }

                R.id.et_password_again_forget_password_inner ->
                    if (!hasFocus) {
                        checkPasswordAgain()
                    }

                R.id.et_password_forget_password_inner ->
                    if (!hasFocus) {
                        checkPassword()
                    }

                R.id.et_phone_forget_password_inner ->
                    if (!hasFocus) {
                        checkPhone()
                    }
            }
        }
    }

    private val clickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.btn_back_forget_password_inner ->
                    onBackPressed()

                R.id.btn_send_message_forget_password_inner -> {
                    // Reads the bound number from preferences; a blank value means none is stored,
                    // and then any entered number is accepted.
                    val accountPhone = SPUtil.get(this@ForgetPasswordActivityInner, "phone", "") as String
                    val checkPhone = et_phone_forget_password_inner.text.toString()
                    if (accountPhone.isBlank() || accountPhone == checkPhone) {
                        sendSmsCode()
                    } else {
                        tv_phone_error_forget_password_inner.text = "请使用账号绑定的手机号"
                    }
                }

                R.id.btn_show_password_again_forget_password_inner -> {
                    if (et_password_again_forget_password_inner.text.toString().isEmpty()) {
                        return
                    }

                    // The toggle swaps both the icon and the transformation method, so the icon
                    // always reflects the current display mode.
                    if (!passwordAgainVisible) {
                        btn_show_password_again_forget_password_inner.setImageResource(R.drawable.icon_show_password_down)
                        et_password_again_forget_password_inner.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        // Puts the cursor after the last character once the display mode has
                        // changed.
                        et_password_again_forget_password_inner.setSelection(et_password_again_forget_password_inner.text.toString().length)
                    } else {
                        btn_show_password_again_forget_password_inner.setImageResource(R.drawable.icon_show_password)
                        et_password_again_forget_password_inner.transformationMethod = PasswordTransformationMethod.getInstance()
                        et_password_again_forget_password_inner.setSelection(et_password_again_forget_password_inner.text.toString().length)
                    }
                    passwordAgainVisible = !passwordAgainVisible
                }

                R.id.btn_show_password_forget_password_inner -> {
                    if (et_password_forget_password_inner.text.toString().isEmpty()) {
                        return
                    }

                    if (!passwordVisible) {
                        btn_show_password_forget_password_inner.setImageResource(R.drawable.icon_show_password_down)
                        et_password_forget_password_inner.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        // Puts the cursor after the last character once the display mode has
                        // changed.
                        et_password_forget_password_inner.setSelection(et_password_forget_password_inner.text.toString().length)
                    } else {
                        btn_show_password_forget_password_inner.setImageResource(R.drawable.icon_show_password)
                        et_password_forget_password_inner.transformationMethod = PasswordTransformationMethod.getInstance()
                        et_password_forget_password_inner.setSelection(et_password_forget_password_inner.text.toString().length)
                    }
                    passwordVisible = !passwordVisible
                }

                R.id.btn_submit_forget_password_inner ->
                    submit()

                else -> {
                }
            }
        }
    }

    /**
     * Registers every listener once; the submit button's enabled state changes only when one of
     * the watchers fires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forget_password_inner)

        btn_back_forget_password_inner.setOnClickListener(clickListener)
        btn_send_message_forget_password_inner.setOnClickListener(clickListener)
        btn_show_password_forget_password_inner.setOnClickListener(clickListener)
        btn_show_password_again_forget_password_inner.setOnClickListener(clickListener)

        btn_submit_forget_password_inner.setOnClickListener(clickListener)

        et_phone_forget_password_inner.addTextChangedListener(phoneWatcher)
        et_message_forget_password_inner.addTextChangedListener(messageWatcher)
        et_password_forget_password_inner.addTextChangedListener(passwordWatcher)
        et_password_again_forget_password_inner.addTextChangedListener(passwordAgainWatcher)

        et_password_forget_password_inner.onFocusChangeListener = focusListener
        et_phone_forget_password_inner.onFocusChangeListener = focusListener
        et_message_forget_password_inner.onFocusChangeListener = focusListener
        et_password_again_forget_password_inner.onFocusChangeListener = focusListener
    }

    override fun onResume() {
        super.onResume()
        // Asks for the soft keyboard to be shown each time the screen resumes.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * Disables the send button before the request goes out. On success a countdown takes over the
     * button; on a failed result the server message appears under the phone field.
     */
    private fun sendSmsCode() {
        val phone = et_phone_forget_password_inner.text.toString()
        disableSendButton()

        // TreeMap keeps its keys in ascending order, so the map passed to the signing helper
        // iterates in the same order whatever the insertion order.
        val map = TreeMap<String, String>()
        map["api_identifier"] = "450"
        map["mobile"] = phone
        map["sms_type"] = "find_pwd"
        map["channel_name"] = "bscn"
        map["appid"] = "450"
        map["partner"] = "30"

        XUtil.Get("https://api.appstore.example/bs_api/send_sms", Constant.addSignatureByValues(map), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" $result")
                }

                try {
                    val json = JSONObject(result)
                    sendSuccess = json.getBoolean("success")
                    if (sendSuccess) {
                        // Runs on the button's UI thread. The first run shows 60, and each later
                        // run, 1016 ms after the previous one, shows one less. The run that shows
                        // 0 drops remaining to -1, clears countingDown, re-validates the phone and
                        // replaces the 0 with the resend label at once, making 61 runs in all.
                        btn_send_message_forget_password_inner.post(object : Runnable {
                            private var remaining = 60 // 60 seconds

                            override fun run() {
                                btn_send_message_forget_password_inner.text = "" + remaining
                                remaining--
                                if (remaining >= 0) {
                                    countingDown = true
                                    btn_send_message_forget_password_inner.postDelayed(this, 1000 + 16.toLong())
                                } else {
                                    countingDown = false
                                    // countingDown is already false here, so this re-enables
                                    // sending only if the current phone number is valid.
                                    checkPhone()
                                    btn_send_message_forget_password_inner.text = "重新发送"
                                }
                            }
                        })
                    } else {
                        val message = json.getString("message")
                        tv_phone_error_forget_password_inner.text = message
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // The send button stays disabled after a network error until typing or a focus change
            // runs checkPhone again.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                DownloadHelper.instance.showToast(this@ForgetPasswordActivityInner, "发送失败,请检查网络连接")
            }
        })
    }

    /**
     * Makes the button unclickable for the whole attempt so one press sends at most one request.
     * Clickability returns after a validation error or a failed response, but stays off after a
     * successful reset because the screen is closing.
     */
    private fun submit() {
        btn_submit_forget_password_inner.isClickable = false
        var cancel = false
        var focusView: View? = null

        // Store values at the time of the reset attempt.
        val phone = et_phone_forget_password_inner.text.toString()
        val message = et_message_forget_password_inner.text.toString()
        val password = et_password_forget_password_inner.text.toString()
        val passwordAgain = et_password_again_forget_password_inner.text.toString()

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(passwordAgain)) {
            tv_password_error_again_forget_password_inner.text = getString(R.string.error_password_required)
            focusView = et_password_again_forget_password_inner
            cancel = true
        } else if (!DownloadHelper.instance.isValidPassword(passwordAgain)) {
            tv_password_error_again_forget_password_inner.text = getString(R.string.error_invalid_password)
            focusView = et_password_again_forget_password_inner
            cancel = true
        }

        if (TextUtils.isEmpty(password)) {
            tv_password_error_forget_password_inner.text = getString(R.string.error_password_required)
            focusView = et_password_forget_password_inner
            cancel = true
        } else if (!DownloadHelper.instance.isValidPassword(password)) {
            tv_password_error_forget_password_inner.text = getString(R.string.error_invalid_password)
            focusView = et_password_forget_password_inner
            cancel = true
        }

        // Compared as plain text before hashing; this message overwrites any format error already
        // shown for the repeat field.
        if (password != passwordAgain) {
            tv_password_error_again_forget_password_inner.setText(R.string.error_different_password)
            focusView = et_password_again_forget_password_inner
            cancel = true
        }

        // Check for a valid verification code.
        if (TextUtils.isEmpty(message)) {
            tv_message_error_forget_password_inner.text = getString(R.string.error_message_required)
            focusView = et_message_forget_password_inner
            cancel = true
        } else if (DownloadHelper.instance.isInvalidCode(message)) {
            tv_message_error_forget_password_inner.text = getString(R.string.error_invalid_message)
            focusView = et_message_forget_password_inner
            cancel = true
        }

        // Check for a valid phone number.
        if (TextUtils.isEmpty(phone)) {
            tv_phone_error_forget_password_inner.text = getString(R.string.error_phone_required)
            focusView = et_phone_forget_password_inner
            cancel = true
        } else if (DownloadHelper.instance.isInvalidPhone(phone)) {
            tv_phone_error_forget_password_inner.text = getString(R.string.error_invalid_phone)
            focusView = et_phone_forget_password_inner
            cancel = true
        }

        // All errors are displayed before focus moves, so the user sees every problem at once, not
        // just the focused one.
        if (cancel) {
            // There was an error; don't attempt the reset and focus the first
            // form field with an error.
            focusView?.requestFocus()
            btn_submit_forget_password_inner.isClickable = true
        } else {
            val map = TreeMap<String, String>()
            map["mobile"] = phone
            map["smsYzm"] = message
            // Each password is hashed separately, so the server receives two equal hashes exactly
            // when the entries matched.
            val encryptPassword = MD5.md5(password)
            map["userPwd"] = encryptPassword
            val encryptPasswordAgain = MD5.md5(passwordAgain)
            map["againUserPwd"] = encryptPasswordAgain
            map["channel_name"] = "bscn"
            map["appid"] = "450"
            map["partner"] = "30"
            // Falls back to an empty string when no guid is stored in preferences.
            val bsGuid = SPUtil.get(this, "bs_guid", "") as String
            map["guid"] = bsGuid
            // Signed with addApiIdentifierSignature, unlike the send-SMS call, and with no
            // api_identifier entry added here.
            XUtil.Get("https://api.appstore.example/ucenter/forgetPwdNew.html", Constant.addApiIdentifierSignature(map), object : MyCallBack<String>() {
                override fun onSuccess(result: String) {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i(" result = $result")
                    }

                    try {
                        val json = JSONObject(result)
                        if (json.getBoolean("success")) {
                            DownloadHelper.instance.showToast(this@ForgetPasswordActivityInner, "密码重置成功，请使用新密码登录")
                            // Closes the screen after the success toast; the button is kept
                            // unclickable in case a second press arrives before the activity
                            // finishes.
                            onBackPressed()
                            btn_submit_forget_password_inner.isClickable = false
                        } else {
                            val errorMessage = json.getString("message")
                            DownloadHelper.instance.showToast(this@ForgetPasswordActivityInner, errorMessage)
                            btn_submit_forget_password_inner.isClickable = true
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // A response that is not valid JSON restores clickability so the user can
                        // retry.
                        btn_submit_forget_password_inner.isClickable = true
                    }

                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    DownloadHelper.instance.showToast(this@ForgetPasswordActivityInner, "密码重置失败,请检查网络连接")
                    btn_submit_forget_password_inner.isClickable = true
                }
            })
        }
    }

    /**
     * Shared by the phone watcher, the focus listener and the end of the countdown. An empty
     * number clears the error without showing one, and only a number that passes isInvalidPhone
     * can enable sending.
     */
    private fun checkPhone() {
        val phone = et_phone_forget_password_inner.text.toString()
        if (TextUtils.isEmpty(phone)) {
            tv_phone_error_forget_password_inner.text = ""
            disableSendButton()
        } else if (DownloadHelper.instance.isInvalidPhone(phone)) {
            tv_phone_error_forget_password_inner.text = getString(R.string.error_invalid_phone)
            disableSendButton()
        } else {
            tv_phone_error_forget_password_inner.text = ""
            enableSendButton()
        }
    }

    /**
     * Shows an error only for a non-empty code that fails the format check; empty input clears any
     * old message.
     */
    private fun checkMessage() {
        val message = et_message_forget_password_inner.text.toString()
        if (TextUtils.isEmpty(message)) {
            tv_message_error_forget_password_inner.text = ""
        } else if (DownloadHelper.instance.isInvalidCode(message)) {
            tv_message_error_forget_password_inner.text = getString(R.string.error_invalid_message)
        } else {
            tv_message_error_forget_password_inner.text = ""
        }
    }

    /**
     * Shows an error only for a non-empty password that fails isValidPassword; an empty field
     * clears any old message.
     */
    private fun checkPassword() {
        val password = et_password_forget_password_inner.text.toString()
        if (TextUtils.isEmpty(password)) {
            tv_password_error_forget_password_inner.text = ""
        } else if (!DownloadHelper.instance.isValidPassword(password)) {
            tv_password_error_forget_password_inner.text = getString(R.string.error_invalid_password)
        } else {
            tv_password_error_forget_password_inner.text = ""
        }
    }

    /**
     * Checks only the format of the repeated password; whether it matches the first password is
     * decided in submit.
     */
    private fun checkPasswordAgain() {
        val passwordAgain = et_password_again_forget_password_inner.text.toString()
        if (TextUtils.isEmpty(passwordAgain)) {
            tv_password_error_again_forget_password_inner.text = ""
        } else if (!DownloadHelper.instance.isValidPassword(passwordAgain)) {
            tv_password_error_again_forget_password_inner.text = getString(R.string.error_invalid_password)
        } else {
            tv_password_error_again_forget_password_inner.text = ""
        }
    }

    /**
     * Does nothing while the countdown runs, so phone re-validation cannot re-enable the button
     * partway through the countdown.
     */
    private fun enableSendButton() {
        if (!countingDown) {
            btn_send_message_forget_password_inner.isEnabled = true
        }
    }

    /**
     * Disables unconditionally, even during a countdown, where the button is already disabled.
     */
    private fun disableSendButton() {
        btn_send_message_forget_password_inner.isEnabled = false
    }

}
