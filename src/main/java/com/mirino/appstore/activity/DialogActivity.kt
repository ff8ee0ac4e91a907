/*
 * Shows a dialog-style activity at the bottom of the screen that takes a phone number and requests
 * an exchange of goods. OK first checks the number through DownloadHelper. requestExchange then
 * signs the stored guid, the goods_id intent extra and the phone, and sends them. A successful
 * exchange shows a toast and refreshes user info. The activity finishes after a parsed reply, a
 * reply that fails JSON parsing, or a network error.
 */
package com.mirino.appstore.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View

import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_dialog.*

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil

import unnamed.DownloadHelper

class DialogActivity : AppCompatActivity() {

    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.button_ok -> {
                // A rejected number leaves the dialog open so the user can correct it.
                if (DownloadHelper.instance.isInvalidPhone(phone_exchange.text.toString())) {
                    DownloadHelper.instance.showToast(this, "手机号格式不正确")
                } else {
                    requestExchange(phone_exchange.text.toString())
                }

            }
            R.id.button_cancel -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The animation and bottom gravity are set on the window before the layout is inflated.
        window.attributes.windowAnimations = R.style.DialogAnimation
        window.attributes.gravity = Gravity.BOTTOM
        setContentView(R.layout.activity_dialog)
        button_cancel.setOnClickListener(clickListener)
        button_ok.setOnClickListener(clickListener)
    }

    private fun requestExchange(phone: String) {

        // The guid is read from shared preferences under "bs_guid", with an empty string as the
        // default, and is sent as user_id.
        val guid = SPUtil.get(this, "bs_guid", "") as String

        val params = TreeMap<String, String>().apply {
            this["user_id"] = guid
            val goodsId = intent.getStringExtra("goods_id")
            this["goods_id"] = goodsId
            // user_phone is included only when the entered text has a non-whitespace character.
            if (!phone.isBlank()) {
                this["user_phone"] = phone
            }
        }

        // The sorted map goes to Constant.addSignatureByKeys before the request is sent.
        XUtil.Get("https://app.appstore.example/store/goods_buy", Constant.addSignatureByKeys(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" doExchange = $result")
                }
                try {
                    // The reply's "success" flag decides the outcome. When it is false, the
                    // server's "message" text is shown instead.
                    if (JSONObject(result).getBoolean("success")) {
                        DownloadHelper.instance.showToast(this@DialogActivity, "兑换成功")
                        DownloadHelper.instance.fetchUserInfo(false, this@DialogActivity, true)

                    } else {
                        DownloadHelper.instance.showToast(this@DialogActivity, JSONObject(result).getString("message"))
                    }
                    finish()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    finish()
                }
            }

            // A network failure shows a toast and closes the dialog, so the user must reopen it to
            // retry.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                DownloadHelper.instance.showToast(this@DialogActivity, "兑换失败,请检查网络连接")
                finish()
            }
        })
    }

}
