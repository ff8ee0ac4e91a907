/*
 * Lets the user move the account to a new phone number. They request an SMS code for the new
 * number, then submit the number, the code and their password. Text watchers track which of the
 * three fields hold text, while focus loss and the submit button run validators that fill each
 * field's error label. The send and submit buttons are enabled from that shared state. The submit
 * button can only become enabled after a code request succeeds, because that success sets
 * formEnabled. A successful change stores the number in preferences, returns it to the caller
 * under "newPhone" and closes the screen.
 */
package com.mirino.appstore.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil

import java.util.TreeMap

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.common.util.MD5

import unnamed.DownloadHelper

/**
 * All state lives in the fields below and in the views, and every view is looked up again by id
 * each time it is used, so no view references are held.
 */
class ChangePhoneNumberActivity : AppCompatActivity() {
    /**
     * True while the resend countdown runs; enableSendButton checks it, so a valid phone number
     * cannot re-enable sending before the countdown ends.
     */
    private var countingDown: Boolean = false
    /**
     * Whether the password is currently shown as plain text; it flips on each toggle tap made
     * while the field has text.
     */
    private var passwordVisible: Boolean = false
    /**
     * Result of whichever validator ran last: true when that field was empty or failed its check.
     * Every validation overwrites it, including those triggered by focus changes and typing.
     */
    private var hasError: Boolean = false
    /**
     * Set from the success flag of the latest SMS request; until one succeeds, the watchers never
     * enable the submit button.
     */
    private var formEnabled: Boolean = false
    /**
     * phoneFilled, messageFilled and passwordFilled record only whether each field is non-empty,
     * not whether its content is valid.
     */
    private var phoneFilled: Boolean = false
    private var messageFilled: Boolean = false
    private var passwordFilled: Boolean = false

    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btn_back_change_phone -> onBackPressed()
            R.id.btn_send_message_change_phone -> requestSmsCode()
            // A tap with an empty password field returns early, so the icon and passwordVisible
            // stay unchanged.
            R.id.btn_show_password_change_phone -> {
                val password = findViewById<EditText>(R.id.et_password_change_phone).text.toString()
                if (password.isEmpty()) return@OnClickListener
                if (!passwordVisible) {
                    findViewById<ImageView>(R.id.btn_show_password_change_phone)
                            .setImageResource(R.drawable.icon_show_password_down)
                    findViewById<EditText>(R.id.et_password_change_phone)
                            .transformationMethod = HideReturnsTransformationMethod.getInstance()
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    findViewById<EditText>(R.id.et_password_change_phone)
                            .setSelection(findViewById<EditText>(R.id.et_password_change_phone).text.toString().length)
                } else {
                    findViewById<ImageView>(R.id.btn_show_password_change_phone)
                            .setImageResource(R.drawable.icon_show_password)
                    findViewById<EditText>(R.id.et_password_change_phone)
                            .transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.et_password_change_phone)
                            .setSelection(findViewById<EditText>(R.id.et_password_change_phone).text.toString().length)
                }
                passwordVisible = !passwordVisible
            }
            R.id.btn_submit_change_phone -> {
                // Each validation overwrites hasError, so collect the results of all three
                validatePhone(true)
                var anyError = hasError
                validateMessage(true)
                anyError = anyError || hasError
                validatePassword(true)
                // Example: an invalid phone with a valid code and password leaves hasError false
                // after the last call, but anyError is already true, so nothing is submitted.
                if (!anyError && !hasError) {
                    submitModifyMobile()
                }
            }
        }
    }

    /**
     * Validates a field only when it loses focus, with afterClick false, so an empty field clears
     * its label instead of showing a required message.
     */
    private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
        when (v.id) {
            R.id.et_phone_change_phone -> if (!hasFocus) validatePhone(false)
            R.id.et_message_change_phone -> if (!hasFocus) validateMessage(false)
            R.id.et_password_change_phone -> if (!hasFocus) validatePassword(false)
        }
    }

    private val phoneWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s)) {
                findViewById<TextView>(R.id.tv_phone_error_change_phone).text = ""
                phoneFilled = false
            } else {
                // Validation runs only when the text is exactly 11 characters; any other non-empty
                // length clears the error and disables sending. Example: typing the 11th character
                // runs validatePhone, which enables sending if the number passes and no countdown
                // is running.
                if (s.length == 11) {
                    validatePhone(false)
                } else {
                    findViewById<TextView>(R.id.tv_phone_error_change_phone).text = ""
                    disableSendButton()
                }
                phoneFilled = true
                // Submit is enabled only when all three fields have text and an SMS request has
                // succeeded.
                if (messageFilled && passwordFilled && formEnabled) {
                    findViewById<TextView>(R.id.btn_submit_change_phone).isEnabled = true
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private val messageWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s)) {
                findViewById<TextView>(R.id.tv_message_error_change_phone).text = ""
                messageFilled = false
                // Clearing the code empties its label and disables submit at once.
                findViewById<TextView>(R.id.btn_submit_change_phone).isEnabled = false
            } else {
                messageFilled = true
                if (phoneFilled && passwordFilled && formEnabled) {
                    findViewById<TextView>(R.id.btn_submit_change_phone).isEnabled = true
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s)) {
                findViewById<TextView>(R.id.tv_password_error_change_phone).text = ""
                passwordFilled = false
                // Clearing the password likewise disables submit immediately.
                findViewById<TextView>(R.id.btn_submit_change_phone).isEnabled = false
            } else {
                passwordFilled = true
                if (phoneFilled && messageFilled && formEnabled) {
                    findViewById<TextView>(R.id.btn_submit_change_phone).isEnabled = true
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * All three fields share the same click and focus listeners, which branch on the view id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_phone_number)
        findViewById<ImageView>(R.id.btn_back_change_phone).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.btn_send_message_change_phone).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.btn_show_password_change_phone).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.btn_submit_change_phone).setOnClickListener(clickListener)
        findViewById<EditText>(R.id.et_phone_change_phone).addTextChangedListener(phoneWatcher)
        findViewById<EditText>(R.id.et_message_change_phone).addTextChangedListener(messageWatcher)
        findViewById<EditText>(R.id.et_password_change_phone).addTextChangedListener(passwordWatcher)
        findViewById<EditText>(R.id.et_phone_change_phone).onFocusChangeListener = focusListener
        findViewById<EditText>(R.id.et_message_change_phone).onFocusChangeListener = focusListener
        findViewById<EditText>(R.id.et_password_change_phone).onFocusChangeListener = focusListener
    }

    override fun onResume() {
        super.onResume()
        // Asks for the soft keyboard to be shown each time the screen resumes.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun submitModifyMobile() {
        // Blocks repeat taps while the request is in flight; every failure path below makes the
        // button clickable again.
        findViewById<TextView>(R.id.btn_submit_change_phone).isClickable = false
        val mobile = findViewById<EditText>(R.id.et_phone_change_phone).text.toString()
        // TreeMap keeps the parameters ordered by key before they are handed to the signing
        // helper.
        val params = TreeMap<String, String>()
        params["mobile"] = mobile
        params["sms_yzm"] = findViewById<EditText>(R.id.et_message_change_phone).text.toString()
        // The password is sent as the MD5 hash of the typed text.
        params["user_pwd"] = MD5.md5(findViewById<EditText>(R.id.et_password_change_phone).text.toString())
        params["appid"] = "YOUR_APP_ID"
        params["partner"] = "30"
        // Reads the stored guid, defaulting to an empty string when none is saved.
        params["guid"] = SPUtil.get(this, "bs_guid", "") as String
        XUtil.Get("https://api.appstore.example/ucenter/modifyMobile.html",
                Constant.addApiIdentifierSignature(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug())
                    LogUtil.i(" $result")
                try {
                    val jsonObject = JSONObject(result)
                    // The server message is shown as a toast whether or not the change succeeded;
                    // a missing "message" or "success" key throws JSONException, which is caught
                    // below.
                    val message = jsonObject.getString("message")
                    DownloadHelper.instance.showToast(this@ChangePhoneNumberActivity, message)
                    if (jsonObject.getBoolean("success")) {
                        // On success the new number is saved under "phone" and set as the result
                        // before onBackPressed closes the screen.
                        SPUtil.put(this@ChangePhoneNumberActivity, "phone", mobile)
                        setResult(Activity.RESULT_OK, Intent().putExtra("newPhone", mobile))
                        findViewById<TextView>(R.id.btn_submit_change_phone).isClickable = false
                        onBackPressed()
                    } else {
                        findViewById<TextView>(R.id.btn_submit_change_phone).isClickable = true
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    findViewById<TextView>(R.id.btn_submit_change_phone).isClickable = true
                }

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                // A network failure shows a fixed toast and lets the user submit again.
                DownloadHelper.instance.showToast(this@ChangePhoneNumberActivity, "修改失败,请检查网络连接")
                findViewById<TextView>(R.id.btn_submit_change_phone).isClickable = true
            }
        })
    }

    private fun requestSmsCode() {
        val mobile = findViewById<EditText>(R.id.et_phone_change_phone).text.toString()
        // Sending is disabled before the request goes out; it is enabled again only through
        // validatePhone.
        disableSendButton()
        val guid = SPUtil.get(this, "bs_guid", "") as String
        val params = TreeMap<String, String>()
        params["api_identifier"] = "YOUR_APP_ID"
        params["mobile"] = mobile
        params["sms_type"] = "modify_mobile"
        params["channel_name"] = "bscn"
        params["appid"] = "YOUR_APP_ID"
        params["partner"] = "30"
        params["guid"] = guid
        XUtil.Get("https://api.appstore.example/bs_api/send_sms",
                Constant.addSignatureByValues(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {

                if (BaseApplication.isDebug())
                    LogUtil.i(" $result")
                try {
                    val jsonObject = JSONObject(result)
                    // Stores the outcome in formEnabled so the watchers know whether submit may be
                    // enabled.
                    formEnabled = jsonObject.getBoolean("success")
                    if (formEnabled) {
                        // Shows the remaining seconds until the code may be sent again
                        findViewById<TextView>(R.id.btn_send_message_change_phone)
                                .post(object : Runnable {
                                    // Counter owned by this runnable; each run shows its value,
                                    // then decrements it.
                                    var seconds = 60

                                    override fun run() {
                                        findViewById<TextView>(R.id.btn_send_message_change_phone)
                                                .text = "" + seconds
                                        // Trace: the first run shows 60 and leaves 59, so the
                                        // label counts from 60 down to 0 over 61 runs spaced 1016
                                        // ms apart. The run that shows 0 leaves -1 and ends the
                                        // countdown.
                                        seconds--
                                        if (seconds >= 0) {
                                            countingDown = true
                                            findViewById<TextView>(R.id.btn_send_message_change_phone)
                                                    .postDelayed(this, 1016)
                                        } else {
                                            // Clearing countingDown first lets validatePhone
                                            // re-enable sending if the current number is still
                                            // valid; the label then changes to a fixed resend
                                            // text.
                                            countingDown = false
                                            validatePhone(false)
                                            findViewById<TextView>(R.id.btn_send_message_change_phone)
                                                    .text = "重新发送"
                                        }
                                    }
                                })
                    } else {
                        // A rejected request shows the server message under the phone field, and
                        // the send button stays disabled.
                        findViewById<TextView>(R.id.tv_phone_error_change_phone).text = jsonObject.getString("message")
                    }
                } catch (e: JSONException) {
                    // Parse failures are only logged; if the exception comes before getBoolean
                    // completes, formEnabled keeps its earlier value.
                    e.printStackTrace()
                }

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                // A network failure only shows a fixed toast; the send button stays disabled until
                // the phone field is validated again.
                DownloadHelper.instance.showToast(this@ChangePhoneNumberActivity, "发送失败,请检查网络连接")
            }
        })
    }

    /**
     * afterClick is true only from the submit button. In that case an empty field shows a required
     * message; otherwise its label is cleared.
     */
    private fun validatePhone(afterClick: Boolean) {
        val phone = findViewById<EditText>(R.id.et_phone_change_phone).text.toString()
        if (TextUtils.isEmpty(phone)) {
            if (afterClick) {
                findViewById<TextView>(R.id.tv_phone_error_change_phone)
                        .setText(R.string.error_phone_required)
            } else {
                findViewById<TextView>(R.id.tv_phone_error_change_phone)
                        .text = ""
            }
            disableSendButton()
            hasError = true
        } else if (DownloadHelper.instance.isInvalidPhone(phone)) {
            findViewById<TextView>(R.id.tv_phone_error_change_phone)
                    .text = getString(R.string.error_invalid_phone)
            disableSendButton()
            hasError = true
        } else {
            findViewById<TextView>(R.id.tv_phone_error_change_phone)
                    .text = ""
            // Even a valid number re-enables sending only when no countdown is running.
            enableSendButton()
            hasError = false
        }
    }

    /**
     * Follows the same pattern as validatePhone but never touches the send button.
     */
    private fun validateMessage(afterClick: Boolean) {
        val message = findViewById<EditText>(R.id.et_message_change_phone).text.toString()
        if (TextUtils.isEmpty(message)) {
            if (afterClick) {
                findViewById<TextView>(R.id.tv_message_error_change_phone)
                        .setText(R.string.error_message_required)
            } else {
                findViewById<TextView>(R.id.tv_message_error_change_phone)
                        .text = ""
            }
            hasError = true
        } else if (DownloadHelper.instance.isInvalidCode(message)) {
            findViewById<TextView>(R.id.tv_message_error_change_phone)
                    .text = getString(R.string.error_invalid_message)
            hasError = true
        } else {
            findViewById<TextView>(R.id.tv_message_error_change_phone)
                    .text = ""
            hasError = false
        }
    }

    /**
     * Unlike the other two checks, this helper reports validity rather than invalidity, so its
     * result is negated.
     */
    private fun validatePassword(afterClick: Boolean) {
        val password = findViewById<EditText>(R.id.et_password_change_phone).text.toString()
        if (TextUtils.isEmpty(password)) {
            if (afterClick) {
                findViewById<TextView>(R.id.tv_password_error_change_phone)
                        .setText(R.string.error_password_required)
            } else {
                findViewById<TextView>(R.id.tv_password_error_change_phone)
                        .text = ""
            }
            hasError = true
        } else if (!DownloadHelper.instance.isValidPassword(password)) {
            findViewById<TextView>(R.id.tv_password_error_change_phone)
                    .text = getString(R.string.error_invalid_password)
            hasError = true
        } else {
            findViewById<TextView>(R.id.tv_password_error_change_phone)
                    .text = ""
            hasError = false
        }
    }

    private fun enableSendButton() {
        if (!countingDown) {
            findViewById<TextView>(R.id.btn_send_message_change_phone).isEnabled = true
        }
    }

    /**
     * Called when the phone field is empty, invalid or not 11 characters long, and when a code
     * request starts; it ignores countingDown.
     */
    private fun disableSendButton() {
        findViewById<TextView>(R.id.btn_send_message_change_phone).isEnabled = false
    }
}
