/*
 * Shows one gift package's details and lets the user claim it. onCreate reads the package id from
 * the launching intent, loadGiftInfo fetches the package with a signed GET request, and
 * bindGiftPackage fills the views from the parsed result and wires the back, copy and claim
 * buttons. The package's status string decides whether the claim button, the claimed label and the
 * copy button are usable. A successful claim sends a second signed request and changes the same
 * views that status "1" sets, so the screen is not reloaded. Both requests read the user sign from
 * SPUtil under "usersign".
 */
package com.mirino.appstore.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.GiftPackageDetail
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import com.makeramen.roundedimageview.RoundedImageView
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import unnamed.DownloadHelper
import com.squareup.picasso.Picasso
import com.google.gson.Gson
import com.mirino.appstore.R.id as ViewIds
import java.util.TreeMap

/**
 * 礼包详情
 */
class GiftPackageDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_package_detail)

        val bundle: Bundle? = intent?.extras
        // If the extras or the "gift_package_id" key are missing, no request is made and the
        // screen keeps its layout defaults.
        val id = bundle?.getString("gift_package_id")
        if (id != null) {
            loadGiftInfo(id)
        }
    }

    private fun loadGiftInfo(id: String) {
        // A TreeMap keeps the keys in sorted order. Only the map returned by
        // Constant.addSignatureByKeys is sent.
        val params = TreeMap<String, String>()
        // The empty default means a user who is not logged in still sends this request, with a
        // blank usersign.
        params["usersign"] = SPUtil.get(this, "usersign", "") as String
        params["api_identifier"] = "450"
        params["id"] = id
        val signedParams = Constant.addSignatureByKeys(params)
        XUtil.Get(
            "https://zhuanti.appstore.example/api_gift/get_gift_info",
            signedParams,
            object : MyCallBack<String>() {
                override fun onSuccess(result: String) {
                    LogUtil.i(result)
                    // Gson maps the whole response onto GiftPackageDetail, but only its result
                    // field is used. A null result leaves the screen unbound.
                    val giftPackage = Gson().fromJson(
                            result, GiftPackageDetail::class.java
                    ).result
                    if (giftPackage != null) {
                        bindGiftPackage(giftPackage)
                    }
                }
            }
        )
    }

    /**
     * Runs once per successful load. It sets the text and visibility of views in the layout and
     * installs every click listener, so each listener captures this giftPackage.
     */
    private fun bindGiftPackage(giftPackage: GiftPackageDetail.GiftPackage) {

        findViewById<ImageView>(ViewIds.back_btn_gift_package_detail).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }
                }
        )

        // 游戏图标
        if (!giftPackage.app_icon.isBlank()) {
            Picasso.get().load(giftPackage.app_icon)
                    .into(findViewById<RoundedImageView>(ViewIds.icon_gift_package_detail))
        }
        // 游戏名称
        findViewById<TextView>(ViewIds.game_name_gift_package_detail).text = giftPackage.game_name
        // 类型
        findViewById<TextView>(ViewIds.type_prefix_gift_package_detail).text = "类型："
        findViewById<TextView>(ViewIds.type_gift_package_detail).text = giftPackage.app_type
        // 描述内容
        val desc = Html.fromHtml(giftPackage.app_desp).toString().replace("\r","").replace("\n","").trim()
        findViewById<TextView>(ViewIds.desc_gift_package_detail).text = desc
        findViewById<View>(ViewIds.division_line_gift_package_detail).visibility = View.VISIBLE
        // 第一行内容
        findViewById<TextView>(ViewIds.name_gift_package_detail).text = giftPackage.platform_zh_name+"/"+giftPackage.name
        // 第二行内容
        findViewById<TextView>(ViewIds.prefix_code_gift_package_detail).text = "礼包号码："
        // Placeholder text stays until status "1" or a successful claim puts the real code in this
        // view.
        val codeTextView = findViewById<TextView>(ViewIds.code_gift_package_detail)
        codeTextView.text = "领取礼包后显示礼包码"
        codeTextView.visibility = View.VISIBLE
        // 复制按钮
        val copyButton = findViewById<Button>(ViewIds.btn_copy_gift_package_detail)
        copyButton.visibility = View.VISIBLE
        // Status is compared as a string. Any value other than "1", "2" or "3" matches no branch,
        // so the claim button, the claimed label and the copy button's enabled state stay as the
        // layout set them.
        when(giftPackage.status) {
            "1" -> { // 已领取
                // For a claimed package, nums holds the code. It replaces the placeholder, and
                // copying is enabled.
                codeTextView.text = giftPackage.nums
                copyButton.isEnabled = true
                val getButton = findViewById<Button>(ViewIds.btn_get_gift_package_detail)
                getButton.visibility = View.GONE
                val checked = findViewById<TextView>(ViewIds.btn_get_checked_gift_package_detail)
                checked.visibility = View.VISIBLE
            }
            "2" -> { // 点击领取
                // Copy stays disabled because the code view still shows the placeholder.
                copyButton.isEnabled = false
                val getButton = findViewById<Button>(ViewIds.btn_get_gift_package_detail)
                getButton.visibility = View.VISIBLE
                getButton.isEnabled = true
                val checked = findViewById<TextView>(ViewIds.btn_get_checked_gift_package_detail)
                checked.visibility = View.GONE
            }
            "3" -> { // 已抢光
                copyButton.isEnabled = false
                val getButton = findViewById<Button>(ViewIds.btn_get_gift_package_detail)
                getButton.visibility = View.VISIBLE
                getButton.isEnabled = false
                // For a sold-out package, the button stays visible but disabled, and its text is
                // replaced.
                getButton.text = "抢光了"
                val checked = findViewById<TextView>(ViewIds.btn_get_checked_gift_package_detail)
                checked.visibility = View.GONE
            }
        }
        copyButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The view is looked up again at click time. The copied text is whatever it shows
                // then, including a code filled in by a later claim.
                val codeTextView = findViewById<TextView>(ViewIds.code_gift_package_detail)
                clipboard.setPrimaryClip(ClipData.newPlainText("key", codeTextView.text))
                DownloadHelper.showToast(v!!.context,"内容已复制")
            }
        })
        // 第三行内容
        findViewById<TextView>(ViewIds.prefix_time_gift_package_detail).text = "有效时间："
        // The two strings are joined as they come, for example "a" and "b" become "a - b".
        findViewById<TextView>(ViewIds.time_gift_package_detail).text = giftPackage.exp_min_time+" - "+giftPackage.exp_max_time
        findViewById<TextView>(ViewIds.warning_gift_package_detail).text = "(有效期后,此礼包将无法兑换)"
        // 第四行内容
        findViewById<TextView>(ViewIds.prefix_content_gift_package_detail).text = "礼包内容："
        // Each newline in the content becomes a full-width comma, so "a\nb" shows as "a，b".
        findViewById<TextView>(ViewIds.content_gift_package_detail).text = giftPackage.con.replace("\n","，")
        // 第五行内容
        findViewById<TextView>(ViewIds.prefix_rule_gift_package_detail).text = "使用规则："
        findViewById<TextView>(ViewIds.rule_gift_package_detail).text = giftPackage.rule
        // 获取按钮
        findViewById<Button>(ViewIds.btn_get_gift_package_detail).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Usersign is read again on each tap, so a login done after the screen
                        // opened is picked up on the next tap.
                        val usersign = SPUtil.get(this@GiftPackageDetailActivity, "usersign", "") as String
                        // With a blank usersign, the user gets a toast and LoginActivity is
                        // opened. No claim request is sent.
                        if (usersign.isBlank()) {
                            DownloadHelper.showToast(this@GiftPackageDetailActivity, "请先登录")
                            val intent =  Intent(this@GiftPackageDetailActivity, LoginActivity::class.java)
                            startActivity(intent)
                        } else {
                            val params = TreeMap<String, String>()
                            params["usersign"] = SPUtil.get(this@GiftPackageDetailActivity, "usersign", "") as String
                            params["api_identifier"] = "450"
                            // The claim uses the id from the loaded package, not the id from the
                            // intent.
                            params["id"] = giftPackage.id
                            val signedParams = Constant.addSignatureByKeys(params)
                            XUtil.Get(
                                "https://zhuanti.appstore.example/api_gift/get_gift_nums",
                                signedParams,
                                object : MyCallBack<String>() {
                                    override fun onSuccess(result: String) {
                                        LogUtil.i(result)
                                        val json = JSONObject(result)
                                        val success = json.getBoolean("success")
                                        // When success is false, nothing on screen changes.
                                        if (success) {
                                            DownloadHelper.showToast(this@GiftPackageDetailActivity,"领取成功")
                                            val jsonObject = json.getJSONObject("result")
                                            // The giftNums value from the result object becomes
                                            // the shown code. The updates below match the status
                                            // "1" branch of bindGiftPackage.
                                            val nums = jsonObject.getString("giftNums")
                                            val codeTextView = findViewById<TextView>(ViewIds.code_gift_package_detail)
                                            codeTextView.text = nums
                                            val copyButton = findViewById<Button>(ViewIds.btn_copy_gift_package_detail)
                                            copyButton.isEnabled = true
                                            val getButton = findViewById<Button>(ViewIds.btn_get_gift_package_detail)
                                            getButton.visibility = View.GONE
                                            val checked = findViewById<TextView>(ViewIds.btn_get_checked_gift_package_detail)
                                            checked.visibility = View.VISIBLE
                                        }

                                    }
                                }
                            )
                        }
                    }
                }
        )
    }
}
