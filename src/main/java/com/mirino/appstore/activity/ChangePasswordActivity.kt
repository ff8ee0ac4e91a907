/*
 * Collects the old, new and confirmation passwords, checks them, and sends MD5 hashes of all three
 * to the password-change endpoint. Three text watchers keep one flag per field for whether it is
 * non-empty, and they enable the submit button only when all three flags are true. The three
 * validators share a single passwordError field, so the submit handler reads it right after each
 * call. Submitting disables the button, signs a sorted parameter map and sends it through
 * XUtil.Get. The callback then either closes the screen or makes the button clickable again.
 */
package com.mirino.appstore.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import kotlinx.android.synthetic.main.activity_change_password.*
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.common.util.MD5
import unnamed.DownloadHelper
import java.util.TreeMap

class ChangePasswordActivity : AppCompatActivity() {
    /**
     * Holds only the result of the most recent validate call, because every validator overwrites
     * it in each branch; read it right after the call.
     */
    private var passwordError = false
    /**
     * Set only by the text watchers and records only whether a field is non-empty, not whether it
     * is valid.
     */
    private var oldPasswordFilled = false
    private var newPasswordFilled = false
    private var againPasswordFilled = false

    private val oldPasswordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Emptying the field disables submit whatever the other flags say. A non-empty field
        // enables submit only if the other two are already filled: with new and confirmation
        // filled, the first typed character here turns the button on.
        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s)) {
                oldPasswordFilled = false
                btn_submit_change_password.isEnabled = false
                tv_password_error_old_change_password.text = ""
            } else {
                oldPasswordFilled = true
                if (newPasswordFilled && againPasswordFilled) {
                    btn_submit_change_password.isEnabled = true
                }
            }
        }
    }
    private val newPasswordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s)) {
                newPasswordFilled = false
                btn_submit_change_password.isEnabled = false
                tv_password_error_change_password.text = ""
            } else {
                newPasswordFilled = true
                if (oldPasswordFilled && againPasswordFilled) {
                    btn_submit_change_password.isEnabled = true
                }
            }
        }
    }
    private val againPasswordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(s)) {
                againPasswordFilled = false
                btn_submit_change_password.isEnabled = false
                tv_password_error_again_change_password.text = ""
            } else {
                againPasswordFilled = true
                if (oldPasswordFilled && newPasswordFilled) {
                    btn_submit_change_password.isEnabled = true
                }
            }
        }
    }

    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.back_btn_change_password -> onBackPressed()
            R.id.btn_submit_change_password -> {
                // passwordError is copied into anyError before the next validator overwrites it.
                // Example: the old password is empty, so anyError becomes true; the new password
                // is valid and sets passwordError to false; anyError stays true and nothing is
                // submitted. All three validators always run, so every field shows its message.
                validateOldPassword(true)
                var anyError = passwordError
                validateNewPassword(true)
                anyError = anyError || passwordError
                validateAgainPassword(true)
                if (!anyError && !passwordError) {
                    submitPasswordChange()
                }
            }
        }
    }

    /**
     * Passes false, so a field left empty when it loses focus shows no "required" message; only
     * the submit path shows those.
     */
    private val focusListener = View.OnFocusChangeListener { view, hasFocus ->
        when (view.id) {
            R.id.et_password_old_change_password -> if (!hasFocus) {
                validateOldPassword(false)
            }
            R.id.et_password_change_password -> if (!hasFocus) {
                validateNewPassword(false)
            }
            R.id.et_password_again_change_password -> if (!hasFocus) {
                validateAgainPassword(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        back_btn_change_password.setOnClickListener(clickListener)
        btn_submit_change_password.setOnClickListener(clickListener)
        et_password_old_change_password.onFocusChangeListener = focusListener
        et_password_change_password.onFocusChangeListener = focusListener
        et_password_again_change_password.onFocusChangeListener = focusListener
        et_password_old_change_password.addTextChangedListener(oldPasswordWatcher)
        et_password_change_password.addTextChangedListener(newPasswordWatcher)
        et_password_again_change_password.addTextChangedListener(againPasswordWatcher)
    }


    override fun onResume() {
        super.onResume()
        // Asks for the soft keyboard to be shown when this window gets focus.
        val softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        this.window.setSoftInputMode(softInputMode)
    }


    private fun submitPasswordChange() {
        // Blocks repeat taps while a request may be in flight; the callbacks make it clickable
        // again when the change does not succeed.
        btn_submit_change_password.setClickable(false)
        // A TreeMap iterates in key order, so addApiIdentifierSignature receives again_user_pwd,
        // guid, old_user_pwd, user_pwd in that sequence.
        val parameterMap = TreeMap<String, String>()
        val guid = SPUtil[this, "bs_guid", ""] as String
        // A blank guid returns here, before any password is hashed or sent.
        if (guid.isBlank()) return
        parameterMap.put("guid", guid)
        //密码MD5加密
        val oldPassword = MD5.md5(et_password_old_change_password.text.toString())
        parameterMap.put("old_user_pwd",oldPassword)
        val password = MD5.md5(et_password_change_password.text.toString())
        parameterMap.put("user_pwd", password)
        val againPassword = MD5.md5(et_password_again_change_password.text.toString())
        parameterMap.put("again_user_pwd", againPassword)


        val requestParams = Constant.addApiIdentifierSignature(parameterMap)
        val url = "https://api.appstore.example/ucenter/modifyPwd.html"

        XUtil.Get(url, requestParams, object : MyCallBack<String>() {

            // On a parsed response the server's message is always shown as a toast. success closes
            // the screen; otherwise the button becomes clickable again. A missing "message" or
            // "success" key throws JSONException, so the catch re-enables the button.
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // The raw response is logged only when BaseApplication.isDebug() is true.
                if(BaseApplication.isDebug()){
                    LogUtil.i(" " + result)
                }

                try {
                    val jsonObject = JSONObject(result)
                    DownloadHelper.instance.showToast(this@ChangePasswordActivity, jsonObject.getString("message"))
                    val success = jsonObject.getBoolean("success")
                    if(success){
                        this@ChangePasswordActivity.onBackPressed()
                        btn_submit_change_password.setClickable(false)
                    }else{
                        btn_submit_change_password.setClickable(true)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    btn_submit_change_password.setClickable(true)
                }

            }

            // Covers request failures that do not reach onSuccess: it shows a fixed network-error
            // toast and allows another attempt.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                DownloadHelper.instance.showToast(this@ChangePasswordActivity, "修改失败,请检查网络连接")

                btn_submit_change_password.setClickable(true)
            }

        })
    }

    /**
     * If the field is empty, the "required" message is shown only when showRequiredError is true;
     * otherwise the error text is cleared. In both cases this counts as an error. If
     * isValidPassword rejects the value, the invalid-password message is shown. Every branch
     * writes passwordError.
     */
    private fun validateOldPassword(showRequiredError: Boolean) {
        val oldPassword = et_password_old_change_password.text.toString()
        if (TextUtils.isEmpty(oldPassword)) {
            if (showRequiredError){
                tv_password_error_old_change_password.setText(R.string.error_old_password_required)
            }else{
                tv_password_error_old_change_password.text =""
            }
            passwordError = true
        } else if (!DownloadHelper.instance.isValidPassword(oldPassword)) {
            tv_password_error_old_change_password.text = getString(R.string.error_invalid_password)
            passwordError = true
        } else {
            tv_password_error_old_change_password.text = ""
            passwordError = false
        }

    }


    /**
     * Same three-way check as the old-password validator, applied to the new-password field with
     * its own "required" string.
     */
    private fun validateNewPassword(showRequiredError: Boolean) {
        val newPassword = et_password_change_password.text.toString()
        if (TextUtils.isEmpty(newPassword)) {
            if (showRequiredError){
                tv_password_error_change_password.setText(R.string.error_password_required)
            }else{
                tv_password_error_change_password.text =""
            }
            passwordError = true
        } else if (!DownloadHelper.instance.isValidPassword(newPassword)) {
            tv_password_error_change_password.text = getString(R.string.error_invalid_password)
            passwordError = true
        } else {
            tv_password_error_change_password.text = ""
            passwordError = false
        }

    }

    /**
     * Checks only emptiness and isValidPassword; it never compares the value with the new
     * password.
     */
    private fun validateAgainPassword(showRequiredError:Boolean) {
        val confirmPassword = et_password_again_change_password.text.toString()
        if (TextUtils.isEmpty(confirmPassword)) {
            if (showRequiredError){
                tv_password_error_again_change_password.setText(R.string.error_password_verify_required)
            }else{
                tv_password_error_again_change_password.text =""
            }
            passwordError = true
        } else if (!DownloadHelper.instance.isValidPassword(confirmPassword)) {
            tv_password_error_again_change_password.text = getString(R.string.error_invalid_password)
            passwordError = true
        } else {
            tv_password_error_again_change_password.text = ""
            passwordError = false
        }
    }


}
