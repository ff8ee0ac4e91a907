/*
 * Shows one game's detail page. It fetches the game's data from a detail endpoint, maps the
 * response into a DetailItem, binds that item to the views, and starts or reports the game's
 * download. onCreate wires every click and reads appId and packageName from the intent.
 * requestDetail then picks a source tag and requestDetailFor sends the signed GET; its success
 * callback fills detailItem and calls bindDetailView, which in turn calls showScreenshots.
 * Download state is shared with other screens through MainActivity.downloadItems and
 * MainActivity.installedPackages, and startDownload reports progress by local broadcasts carrying
 * state codes 7, 2 and 4. For the all tag, gameList and platformNames hold one entry per accepted
 * platform, and the 1-based platformIndex picks which entry is shown.
 */
package com.mirino.appstore.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.AppDetailJsonBean360
import com.mirino.appstore.util.AppDetailJsonBeanAll
import com.mirino.appstore.util.AppDetailJsonBeanBaidu
import com.mirino.appstore.util.AppDetailJsonBeanBs
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.DetailItem
import com.mirino.appstore.util.DownloadItem
import com.mirino.appstore.util.GameDataAll
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import org.json.JSONException
import org.xutils.common.util.LogUtil
import unnamed.DownloadCallback
import unnamed.DownloadHelper
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.io.File
import java.net.UnknownHostException
import java.text.MessageFormat
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.TreeMap

/**
 * Detail screen whose view methods all read from detailItem. Each response or platform switch
 * replaces detailItem with a fresh instance before any view is rebound.
 */
class AppDetailActivity : AppCompatActivity() {

    /**
     * Read from the intent with 0 as the default; requestDetailFor sends it under a key that
     * depends on the source tag.
     */
    private var appId: Int = 0
    /**
     * Package of the shown game. It starts as the intent extra and is overwritten by the chosen
     * entry on the all path. It keys MainActivity.downloadItems, the launch intent and the apk
     * file name.
     */
    private var packageName: String? = null
    /**
     * Last parsed response for the bs tag; assigned only in that branch of requestDetailFor.
     */
    private lateinit var jsonBeanBs: AppDetailJsonBeanBs
    /**
     * Last parsed response for the baidu tag; assigned only in that branch.
     */
    private lateinit var jsonBeanBaidu: AppDetailJsonBeanBaidu
    /**
     * Last parsed response for the 360 tag; assigned only in that branch.
     */
    private lateinit var jsonBean360: AppDetailJsonBean360
    /**
     * Set true once any detail request succeeds; the download button ignores taps until then.
     */
    private var loaded: Boolean = false
    /**
     * Screenshot URLs after padding in showScreenshots. Thumbnail taps and the landscape switch
     * index 0 to 4 into it, so showScreenshots must have set it before they run.
     */
    private lateinit var splitPics: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_detail)

        // Initialize views
        findViewById<ImageView>(R.id.back_btn_app_detail).setOnClickListener(onClickListener)
        // The refresh layout is shown after a failed request, and tapping it retries the request.
        findViewById<RelativeLayout>(R.id.refresh_layout).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.download_list).setOnClickListener(onClickListener)
        // The four platform buttons select among gameList entries on the all path.
        findViewById<TextView>(R.id.platform_button1).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.platform_button2).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.platform_button3).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.platform_button4).setOnClickListener(onClickListener)

        // Screenshot views
        findViewById<ImageView>(R.id.capture_app_detail_portrait_1).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.capture_app_detail_portrait_2).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.capture_app_detail_portrait_3).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.capture_app_detail_portrait_4).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.capture_app_detail_portrait_5).setOnClickListener(onClickListener)

        findViewById<ImageView>(R.id.capture_app_detail_landscape_1).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.capture_app_detail_landscape_2).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.capture_app_detail_landscape_3).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.capture_app_detail_landscape_4).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.capture_app_detail_landscape_5).setOnClickListener(onClickListener)

        findViewById<RelativeLayout>(R.id.button_app_detail_download).setOnClickListener(onClickListener)

        // packageName may be null here; onStart then skips its label update and a first download
        // tap returns before storing an item.
        packageName = intent.getStringExtra("packageName")
        appId = intent.getIntExtra("appId", 0)
        if (BaseApplication.isDebug()) LogUtil.i(" appId = " + appId)

        requestDetail()
    }

    /**
     * Chooses the source. A search result carries its own platform tag and danji flag, while any
     * other launch uses the all tag. An unrecognised platform sends no request, so the page stays
     * as the layout leaves it. The refresh tap calls this again with the same intent.
     */
    private fun requestDetail() {
        if (intent.hasExtra("searchResult")) {
            val partner = intent.getStringExtra("platform")
            // danji is read only on the search path; otherwise it keeps its field value, 0 unless
            // set here.
            danji = intent.getIntExtra("danji", 0)
            when (partner) {
                "bs" -> requestDetailFor("bs")
                "360" -> requestDetailFor("360")
                "baidu" -> requestDetailFor("baidu")
                else -> {
                }
            }
        } else {
            if (BaseApplication.isDebug()) LogUtil.i(" 详情all ")
            requestDetailFor("all")
        }
    }

    /**
     * Runs on every return to the foreground, so the red dot and the button label follow changes
     * made on other screens.
     */
    override fun onStart() {
        super.onStart()

        // The dot is hidden first and shown again if any item is in state 2 or 3, the states the
        // download callbacks set while loading and on failure.
        findViewById<ImageView>(R.id.red_dot).visibility = View.INVISIBLE
        if (!MainActivity.downloadItems.isEmpty()) {
            for (item in MainActivity.downloadItems.values) {
                if (item.btnState == 2 || item.btnState == 3) {
                    findViewById<ImageView>(R.id.red_dot).visibility = View.VISIBLE
                }
            }
        }

        if (!TextUtils.isEmpty(packageName)) {
            if (!MainActivity.installedPackages.contains(packageName)) {
                // The label is overwritten only when a size is known; an installed package gets
                // the open label instead, with its compound drawables removed.
                if (!detailItem.size.isBlank()) {
                    findViewById<TextView>(R.id.text_app_detail_download).text = MessageFormat.format("下载游戏({0})", detailItem.size)
                }
            } else {
                findViewById<TextView>(R.id.text_app_detail_download).text = "打开"
                findViewById<TextView>(R.id.text_app_detail_download).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    /**
     * Sends the detail request for one source tag and, on success, rebuilds detailItem from that
     * source's JSON shape. Each tag names the id under its own key; for example, appId 42 with tag
     * 360 sends total_360_id=42. The params go in a TreeMap, so they reach
     * Constant.addSignatureByKeys sorted by key.
     */
    private fun requestDetailFor(tag: String) {
        val params = TreeMap<String, String>()
        when (tag) {
            "all" -> params["id"] = appId.toString() + ""
            "baidu" -> params["cid"] = appId.toString() + ""
            "bs" -> params["game_library_id"] = appId.toString() + ""
            "360" -> params["total_360_id"] = appId.toString() + ""
        }
        // partner and danji are sent with every tag, alongside the tag-specific id.
        params["partner"] = "bscn"
        params["danji"] = danji.toString() + ""

        XUtil.Get("https://appstore.example/bs/app_detail_data", Constant.addSignatureByKeys(params), object : MyCallBack<String>() {
            @Throws(JSONException::class)
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug()) LogUtil.i("result = " + result)
                val gson = Gson()
                loaded = true
                when (tag) {
                    "all" -> {
                        // The all response lists one entry per platform.
                        val allBean = gson.fromJson(result, AppDetailJsonBeanAll::class.java)
                        // A missing result ends the callback before binding, so the page keeps its
                        // prior state; the bs and baidu branches do the same for their own missing
                        // parts.
                        val allResult = allBean.result ?: return
                        for (item in allResult.game_data) {
                            val name = item.platform_zh_name
                            if (BaseApplication.isDebug()) LogUtil.i(" name = " + name)
                            // Only entries whose platform_zh_name is one of four fixed names are
                            // kept; all others are dropped.
                            if (name == "蓝叠" || name == "官方" || name == "九游" || name == "小米") {
                                gameList.add(item)
                            }
                        }
                        // Higher order first
                        gameList.sortWith(Comparator { left, right ->
                            when {
                                // Sorts descending by order, so orders 3, 8 and 5 become 8, 5 and
                                // 3, and the highest order fills button 1.
                                left.order > right.order -> -1
                                left.order == right.order -> 0
                                else -> 1
                            }
                        })
                        // platformNames follows gameList order, which keeps button n bound to
                        // gameList[n - 1].
                        for (item in gameList) {
                            platformNames.add(item.platform_zh_name)
                        }
                        // platformIndex starts at 1, so the first load shows the top entry. This
                        // line requires gameList to hold at least platformIndex entries.
                        val gameAll = gameList[platformIndex - 1]
                        // packageName switches to the chosen entry, so the download and launch
                        // actions target its package.
                        packageName = gameAll.package_name

                        detailItem = DetailItem()
                        detailItem.packageName = gameAll.package_name
                        detailItem.tittle = gameAll.game_name
                        detailItem.name = gameAll.game_name
                        detailItem.iconUrl = gameAll.icon_url
                        // The level is halved for the star bar; for example, 7 becomes 3.5.
                        detailItem.level = (gameAll.level / 2.0).toFloat()
                        detailItem.size = gameAll.size
                        // Only the first type is shown; an empty list gives an empty string, which
                        // bindDetailView hides.
                        detailItem.type = if (gameAll.type.isEmpty()) "" else gameAll.type[0]
                        val update = gameAll.uptime
                        // Keeps the first ten characters of uptime; a shorter string makes
                        // substring throw.
                        detailItem.update = update.substring(0, 10)
                        detailItem.version = gameAll.version
                        // The count becomes a one-decimal figure in tens of thousands: 123456 /
                        // 1000.0 = 123.456, truncated to 123, then 123 / 10.0 = 12.3.
                        detailItem.count = (gameAll.download_count / 1000.0).toInt() / 10.0
                        detailItem.platform = "all"
                        detailItem.partner = gameAll.partner
                        detailItem.screenShot = gameAll.screenshots
                        detailItem.orientation = gameAll.screenshots_type
                        detailItem.description = gameAll.description
                        detailItem.apkUrl = gameAll.download_url
                    }
                    "baidu" -> {
                        jsonBeanBaidu = gson.fromJson(result, AppDetailJsonBeanBaidu::class.java)
                        val baiduResult = jsonBeanBaidu.result ?: return
                        // A missing game_data also ends the callback before binding.
                        val baiduGameData = baiduResult.game_data ?: return
                        val baiduData = baiduGameData.datas
                        // Only the first entry of datas is used, and an empty list throws here.
                        val gameBaidu = baiduData[0]

                        detailItem = DetailItem()
                        detailItem.packageName = gameBaidu.packageName
                        detailItem.tittle = gameBaidu.name
                        detailItem.name = gameBaidu.name
                        detailItem.iconUrl = gameBaidu.iconUrl
                        // Unlike the other sources, this level is used as is, without halving.
                        detailItem.level = gameBaidu.level
                        // Single spaces are stripped from the size, so "12.5 MB" becomes "12.5MB".
                        detailItem.size = gameBaidu.size.replace(" ".toRegex(), "")
                        detailItem.type = if (gameBaidu.type.isEmpty()) "" else gameBaidu.type[0]
                        detailItem.update = gameBaidu.modifyDate
                        detailItem.version = gameBaidu.version
                        // For this source the download count is fixed at 1.0 and the orientation
                        // is a fixed string rather than one read from the response.
                        detailItem.count = 1.0
                        detailItem.partner = "百度"
                        detailItem.platform = "baidu"
                        detailItem.screenShot = gameBaidu.screenshots
                        detailItem.orientation = "shu"
                        detailItem.description = gameBaidu.desc
                        detailItem.apkUrl = gameBaidu.apkUrl
                    }
                    "bs" -> {
                        jsonBeanBs = gson.fromJson(result, AppDetailJsonBeanBs::class.java)
                        val bsResult = jsonBeanBs.result ?: return
                        // A missing result or game_data ends the callback before binding, as in
                        // the other branches.
                        val gameData = bsResult.game_data ?: return

                        detailItem = DetailItem()
                        detailItem.packageName = gameData.package_name
                        detailItem.tittle = gameData.game_name
                        detailItem.name = gameData.game_name
                        detailItem.iconUrl = gameData.icon_url
                        detailItem.level = (gameData.level / 2.0).toFloat()
                        detailItem.size = gameData.size
                        // type may be null for this source; detailItem.type then keeps the value
                        // it has on a fresh DetailItem.
                        if (gameData.type != null) {
                            detailItem.type = if (gameData.type!!.isEmpty()) "" else gameData.type!![0]
                        }
                        val update = gameData.uptime
                        detailItem.update = update.substring(0, 10)
                        detailItem.version = gameData.version
                        detailItem.count = (gameData.download_count / 1000.0).toInt() / 10.0
                        // The partner label comes from the entry's platform_zh_name and is shown
                        // on button 1 by bindDetailView.
                        detailItem.partner = gameData.platform_zh_name
                        if (BaseApplication.isDebug()) LogUtil.i(" tag_app_detail " + gameData.platform_zh_name)
                        detailItem.platform = "bs"
                        detailItem.screenShot = gameData.screenshots
                        detailItem.orientation = gameData.screenshots_type
                        detailItem.description = gameData.description
                        detailItem.apkUrl = gameData.download_url
                    }
                    "360" -> {
                        jsonBean360 = gson.fromJson(result, AppDetailJsonBean360::class.java)
                        val data360 = jsonBean360.result
                        // Unlike the other sources, a missing result or game_data does not return;
                        // a fresh, unfilled DetailItem is bound instead.
                        val gameData360 = data360?.game_data

                        detailItem = DetailItem()
                        if (gameData360 != null) {
                            detailItem.packageName = gameData360.package_name
                            detailItem.tittle = gameData360.game_name
                            detailItem.name = gameData360.game_name
                            detailItem.iconUrl = gameData360.icon_url
                            detailItem.level = (gameData360.level / 2.0).toFloat()
                            detailItem.size = gameData360.size
                            detailItem.type = if (gameData360.type.isEmpty()) "" else gameData360.type[0]
                            val update = gameData360.uptime
                            detailItem.update = update.substring(0, 10)
                            detailItem.version = gameData360.version
                            detailItem.count = (gameData360.download_count / 1000.0).toInt() / 10.0
                            detailItem.platform = "360"
                            detailItem.partner = "360"
                            detailItem.screenShot = gameData360.screenshots
                            detailItem.orientation = gameData360.screenshots_type
                            detailItem.description = gameData360.description
                            detailItem.apkUrl = gameData360.download_url
                        }
                    }
                }
                // Binding and the visibility switch run for every tag that did not return early,
                // which also hides the refresh layout.
                bindDetailView(tag)
                findViewById<NestedScrollView>(R.id.content).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.button_app_detail_download).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.GONE
            }

            // Any failure hides the content and the download bar and shows the refresh layout,
            // whose tap calls requestDetail again.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                findViewById<NestedScrollView>(R.id.content).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.button_app_detail_download).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.VISIBLE
            }
        })
    }

    /**
     * Fills all detail views from detailItem. With the all tag it also shows one platform button
     * per name; with other tags only button 1 is used, and it carries the partner name.
     * fillDetailFromGame calls this again after each platform switch.
     */
    private fun bindDetailView(detailTag: String) {
        findViewById<TextView>(R.id.text_platform).text = "渠道: "

        if (detailTag == "all") {
            when {
                // One to four names show that many buttons and make the rest INVISIBLE, which
                // keeps their space. Any other count leaves the buttons as they are.
                platformNames.size == 2 -> {
                    findViewById<TextView>(R.id.platform_button1).text = platformNames[0]
                    findViewById<TextView>(R.id.platform_button2).text = platformNames[1]
                    findViewById<TextView>(R.id.platform_button1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.platform_button2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.platform_button3).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.platform_button4).visibility = View.INVISIBLE
                }
                platformNames.size == 3 -> {
                    findViewById<TextView>(R.id.platform_button1).text = platformNames[0]
                    findViewById<TextView>(R.id.platform_button2).text = platformNames[1]
                    findViewById<TextView>(R.id.platform_button3).text = platformNames[2]
                    findViewById<TextView>(R.id.platform_button1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.platform_button2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.platform_button3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.platform_button4).visibility = View.INVISIBLE
                }
                platformNames.size == 4 -> {
                    findViewById<TextView>(R.id.platform_button1).text = platformNames[0]
                    findViewById<TextView>(R.id.platform_button2).text = platformNames[1]
                    findViewById<TextView>(R.id.platform_button3).text = platformNames[2]
                    findViewById<TextView>(R.id.platform_button4).text = platformNames[3]
                    findViewById<TextView>(R.id.platform_button1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.platform_button2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.platform_button3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.platform_button4).visibility = View.VISIBLE
                }
                platformNames.size == 1 -> {
                    findViewById<TextView>(R.id.platform_button1).text = platformNames[0]
                    findViewById<TextView>(R.id.platform_button1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.platform_button2).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.platform_button3).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.platform_button4).visibility = View.INVISIBLE
                }
            }
        } else {
            // Non-all sources have a single partner, shown on button 1 in white.
            findViewById<TextView>(R.id.platform_button1).text = detailItem.partner
            findViewById<TextView>(R.id.platform_button1).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.platform_button1).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tittle_app_detail).text = detailItem.tittle
        findViewById<TextView>(R.id.appName_app_detail).text = detailItem.name
        // The icon is loaded only for a non-empty URL; otherwise the view keeps what it already
        // showed.
        if (!TextUtils.isEmpty(detailItem.iconUrl)) {
            Picasso.get().load(detailItem.iconUrl).into(findViewById<RoundedImageView>(R.id.appIcon_app_detail))
        }
        findViewById<RatingBar>(R.id.ratingBar_app_detail).visibility = View.VISIBLE
        findViewById<RatingBar>(R.id.ratingBar_app_detail).rating = detailItem.level

        val size = detailItem.size
        findViewById<TextView>(R.id.size_app_detail).text = size
        findViewById<TextView>(R.id.tag_app_detail).visibility = View.VISIBLE
        // A blank type hides the tag view. VISIBLE is set first, so a later item that has a type
        // shows it again.
        if (detailItem.type.isBlank()) {
            findViewById<TextView>(R.id.tag_app_detail).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tag_app_detail).text = detailItem.type
        }
        val update = detailItem.update
        // The date is formatted into a string resource template, so that resource decides the
        // wording around it.
        val updateStr = resources.getString(R.string.update_date_app_detail, update)
        findViewById<TextView>(R.id.update_date_app_detail).text = updateStr

        // The version line is shown only for a non-blank version and is hidden otherwise.
        if (!detailItem.version.isBlank()) {
            val versionStr = resources.getString(R.string.version_download_app_detail, detailItem.version)
            findViewById<TextView>(R.id.version_app_detail).text = versionStr
            findViewById<TextView>(R.id.version_app_detail).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.version_app_detail).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.tittle_division_icon).setImageResource(R.drawable.icon_tittle_app_detail)
        findViewById<TextView>(R.id.tittle_division_text).text = "游戏详情"

        showScreenshots(detailItem.screenShot)

        // The HTML is turned into text, trimmed of leading and trailing characters up to space,
        // and stripped of all newlines, so "<p>A</p><p>B</p>" ends as "AB".
        val description = Html.fromHtml(detailItem.description).toString()
        val removeFrontAndTrailWhitespace = description.trim { it <= ' ' }
        val replace = Regex("\n").replace(removeFrontAndTrailWhitespace, "")
        findViewById<TextView>(R.id.description_app_detail).text = replace

        // Installed packages get the open label with the compound drawables removed; others show
        // the size in the download label.
        if (MainActivity.installedPackages.contains(detailItem.packageName)) {
            findViewById<TextView>(R.id.text_app_detail_download).text = "打开"
            findViewById<TextView>(R.id.text_app_detail_download).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            findViewById<TextView>(R.id.text_app_detail_download).text = "下载游戏($size)"
        }
    }

    /**
     * Pads the list and loads the first five URLs into the portrait row. Each load reports to
     * picLoadCallback, which may swap to the landscape row. The padding adds to the given list
     * itself.
     */
    private fun showScreenshots(screenShot: ArrayList<String>?) {
        if (screenShot == null) return
        // Pad the list to five pictures by repeating the first one
        when {
            // An empty list returns before splitPics is set and before either row changes. A list
            // of two, [a, b], gets a added three times and becomes [a, b, a, a, a]; five or more
            // are left as they are, and only the first five are shown.
            screenShot.size == 0 -> return
            screenShot.size == 1 -> for (i in 2..5) screenShot.add(screenShot[0])
            screenShot.size == 2 -> for (i in 3..5) screenShot.add(screenShot[0])
            screenShot.size == 3 -> for (i in 4..5) screenShot.add(screenShot[0])
            screenShot.size == 4 -> for (i in 5..5) screenShot.add(screenShot[0])
        }
        splitPics = screenShot.toTypedArray()

        // The portrait row is shown first; the callback switches rows once it measures a wide
        // picture.
        findViewById<LinearLayout>(R.id.capture_portrait_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.capture_landscape_layout).visibility = View.GONE

        // An empty URL hides that slot instead of loading it; the same rule holds for all five
        // slots in both rows.
        if (!TextUtils.isEmpty(splitPics[0])) {
            Picasso.get().load(splitPics[0]).into(findViewById<ImageView>(R.id.capture_app_detail_portrait_1), picLoadCallback)
        } else {
            findViewById<ImageView>(R.id.capture_app_detail_portrait_1).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(splitPics[1])) {
            Picasso.get().load(splitPics[1]).into(findViewById<ImageView>(R.id.capture_app_detail_portrait_2), picLoadCallback)
        } else {
            findViewById<ImageView>(R.id.capture_app_detail_portrait_2).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(splitPics[2])) {
            Picasso.get().load(splitPics[2]).into(findViewById<ImageView>(R.id.capture_app_detail_portrait_3), picLoadCallback)
        } else {
            findViewById<ImageView>(R.id.capture_app_detail_portrait_3).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(splitPics[3])) {
            Picasso.get().load(splitPics[3]).into(findViewById<ImageView>(R.id.capture_app_detail_portrait_4), picLoadCallback)
        } else {
            findViewById<ImageView>(R.id.capture_app_detail_portrait_4).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(splitPics[4])) {
            Picasso.get().load(splitPics[4]).into(findViewById<ImageView>(R.id.capture_app_detail_portrait_5), picLoadCallback)
        } else {
            findViewById<ImageView>(R.id.capture_app_detail_portrait_5).visibility = View.GONE
        }
    }

    /**
     * All five portrait loads share this callback, so onSuccess runs once per loaded picture. It
     * always measures portrait slot 1, not the picture just loaded, and a missing drawable counts
     * as portrait. Load errors are ignored.
     */
    private val picLoadCallback = object : Callback {
        override fun onError(e: Exception) {}

        // Switches to the landscape screenshot row when the loaded picture is not portrait
        override fun onSuccess() { val drawable = findViewById<ImageView>(R.id.capture_app_detail_portrait_1).drawable; val portrait = drawable == null || drawable.intrinsicHeight >= drawable.intrinsicWidth
            // For a wide picture, such as 1280 by 720, the portrait row is hidden and all five
            // URLs are loaded again into the landscape slots. Those loads pass no callback, so
            // they cannot trigger this switch again.
            if (!portrait) {
                findViewById<LinearLayout>(R.id.capture_portrait_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.capture_landscape_layout).visibility = View.VISIBLE

                if (!TextUtils.isEmpty(splitPics[0])) {
                    Picasso.get().load(splitPics[0]).into(findViewById<ImageView>(R.id.capture_app_detail_landscape_1))
                } else {
                    findViewById<ImageView>(R.id.capture_app_detail_landscape_1).visibility = View.GONE
                }

                if (!TextUtils.isEmpty(splitPics[1])) {
                    Picasso.get().load(splitPics[1]).into(findViewById<ImageView>(R.id.capture_app_detail_landscape_2))
                } else {
                    findViewById<ImageView>(R.id.capture_app_detail_landscape_2).visibility = View.GONE
                }

                if (!TextUtils.isEmpty(splitPics[2])) {
                    Picasso.get().load(splitPics[2]).into(findViewById<ImageView>(R.id.capture_app_detail_landscape_3))
                } else {
                    findViewById<ImageView>(R.id.capture_app_detail_landscape_3).visibility = View.GONE
                }

                if (!TextUtils.isEmpty(splitPics[3])) {
                    Picasso.get().load(splitPics[3]).into(findViewById<ImageView>(R.id.capture_app_detail_landscape_4))
                } else {
                    findViewById<ImageView>(R.id.capture_app_detail_landscape_4).visibility = View.GONE
                }

                if (!TextUtils.isEmpty(splitPics[4])) {
                    Picasso.get().load(splitPics[4]).into(findViewById<ImageView>(R.id.capture_app_detail_landscape_5))
                } else {
                    findViewById<ImageView>(R.id.capture_app_detail_landscape_5).visibility = View.GONE
                }
            }
        }
    }

    /**
     * One listener serves every clickable view and dispatches by view id; unmatched ids do
     * nothing.
     */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.back_btn_app_detail -> onBackPressed()

                R.id.button_app_detail_download -> {
                    // Before a detail response arrives, detailItem is the initial instance, so the
                    // tap is ignored.
                    if (!loaded) return
                    if (MainActivity.installedPackages.contains(detailItem.packageName)) {
                        if (BaseApplication.isDebug()) LogUtil.i(" 执行打开应用操作")
                        // getLaunchIntentForPackage returns null when the package has no launch
                        // activity, and then nothing happens.
                        val intent = packageManager.getLaunchIntentForPackage(packageName)
                        if (intent != null) {
                            startActivity(intent)
                        }
                    } else {
                        // The existing entry's btnState decides the action. State 1 starts a
                        // download with this page's data; 2, 3 and 7 only point to the download
                        // list; 4 points there to install; 5 launches the game. Other states do
                        // nothing.
                        val downloadItem = MainActivity.downloadItems[packageName]
                        if (downloadItem != null) {
                            when (downloadItem.btnState) {
                                1 -> {
                                    if (BaseApplication.isDebug()) LogUtil.i(" 初次下载")
                                    // Copies the current detail into the item, because
                                    // startDownload reads the package, URL, description and icon
                                    // from it.
                                    downloadItem.packageName = detailItem.packageName
                                    downloadItem.iconUrl = detailItem.iconUrl
                                    downloadItem.name = detailItem.name
                                    downloadItem.apkUrl = detailItem.apkUrl
                                    downloadItem.description = detailItem.description

                                    // Returns when checkNetworkError reports true. On Wi-Fi the
                                    // download starts at once; otherwise it starts only from the
                                    // mobile-data dialog's callback.
                                    if (DownloadHelper.checkNetworkError(this@AppDetailActivity)) return

                                    if (DownloadHelper.isWifiConnected(this@AppDetailActivity)) {
                                        startDownload(downloadItem)
                                    } else {
                                        DownloadHelper.showMobileDataDialog(this@AppDetailActivity) { _, _ -> startDownload(downloadItem) }
                                    }
                                }
                                3 -> {
                                    if (BaseApplication.isDebug()) LogUtil.i(" 继续下载")
                                    DownloadHelper.showToast(this@AppDetailActivity, "此应用已在下载中，请到下载管理页面查看。")
                                }
                                4 -> {
                                    if (BaseApplication.isDebug()) LogUtil.i(" 执行安装操作")
                                    DownloadHelper.showToast(this@AppDetailActivity, "此应用已下载完成，请到下载管理页面安装。")
                                }
                                5 -> {
                                    if (BaseApplication.isDebug()) LogUtil.i(" 执行打开应用操作")
                                    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                                    if (launchIntent != null) {
                                        startActivity(launchIntent)
                                    }
                                }
                                2, 7 -> {
                                    if (BaseApplication.isDebug()) LogUtil.i(" 取消下载")
                                    DownloadHelper.showToast(this@AppDetailActivity, "此应用已在下载中，请到下载管理页面查看。")
                                }
                            }
                        } else {
                            // A first tap registers a new item in the shared map under packageName
                            // before any network check, so the next tap finds it.
                            val newDownloadItem = DownloadItem()
                            // A null packageName stops here, before the item is stored.
                            if (packageName == null) return
                            MainActivity.downloadItems[packageName as String] = newDownloadItem

                            newDownloadItem.apkUrl = detailItem.apkUrl
                            newDownloadItem.name = detailItem.name
                            newDownloadItem.description = detailItem.description
                            newDownloadItem.iconUrl = detailItem.iconUrl
                            newDownloadItem.packageName = detailItem.packageName

                            if (DownloadHelper.checkNetworkError(this@AppDetailActivity)) return

                            if (DownloadHelper.isWifiConnected(this@AppDetailActivity)) {
                                startDownload(newDownloadItem)
                            } else {
                                DownloadHelper.showMobileDataDialog(this@AppDetailActivity) { _, _ -> startDownload(newDownloadItem) }
                            }
                        }
                    }
                }

                // Opens the download list, where downloads in progress or failed are managed.
                R.id.download_list -> startActivity(Intent(this@AppDetailActivity, DownloadListActivity::class.java))

                R.id.refresh_layout -> requestDetail()

                // Slot n in either row opens the viewer at index n - 1 with the whole padded URL
                // array.
                R.id.capture_app_detail_landscape_1, R.id.capture_app_detail_portrait_1 ->
                    startActivity(Intent(this@AppDetailActivity, CaptureAppDetailActivity::class.java).putExtra("PicNo", 0).putExtra("PicUrls", splitPics))

                R.id.capture_app_detail_landscape_2, R.id.capture_app_detail_portrait_2 ->
                    startActivity(Intent(this@AppDetailActivity, CaptureAppDetailActivity::class.java).putExtra("PicNo", 1).putExtra("PicUrls", splitPics))

                R.id.capture_app_detail_landscape_3, R.id.capture_app_detail_portrait_3 ->
                    startActivity(Intent(this@AppDetailActivity, CaptureAppDetailActivity::class.java).putExtra("PicNo", 2).putExtra("PicUrls", splitPics))

                R.id.capture_app_detail_landscape_4, R.id.capture_app_detail_portrait_4 ->
                    startActivity(Intent(this@AppDetailActivity, CaptureAppDetailActivity::class.java).putExtra("PicNo", 3).putExtra("PicUrls", splitPics))

                R.id.capture_app_detail_landscape_5, R.id.capture_app_detail_portrait_5 ->
                    startActivity(Intent(this@AppDetailActivity, CaptureAppDetailActivity::class.java).putExtra("PicNo", 4).putExtra("PicUrls", splitPics))

                // Each platform button acts only when a different index is chosen. The choice is
                // saved, that button is marked checked, the others are reset, and the page is
                // rebuilt from gameList.
                R.id.platform_button1 -> {
                    if (platformIndex != 1) {
                        platformIndex = 1
                        findViewById<TextView>(R.id.platform_button1).text = detailItem.partner
                        findViewById<TextView>(R.id.platform_button1).setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.platform_button1).setBackgroundResource(R.drawable.shape_platform_btn_checked)
                        resetPlatformButtons()
                        fillDetailFromGame()
                    }
                }

                R.id.platform_button2 -> {
                    if (platformIndex != 2) {
                        platformIndex = 2
                        findViewById<TextView>(R.id.platform_button2).text = detailItem.partner
                        findViewById<TextView>(R.id.platform_button2).setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.platform_button2).setBackgroundResource(R.drawable.shape_platform_btn_checked)
                        resetPlatformButtons()
                        fillDetailFromGame()
                    }
                }

                R.id.platform_button3 -> {
                    if (platformIndex != 3) {
                        platformIndex = 3
                        findViewById<TextView>(R.id.platform_button3).text = detailItem.partner
                        findViewById<TextView>(R.id.platform_button3).setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.platform_button3).setBackgroundResource(R.drawable.shape_platform_btn_checked)
                        resetPlatformButtons()
                        fillDetailFromGame()
                    }
                }

                R.id.platform_button4 -> {
                    if (platformIndex != 4) {
                        platformIndex = 4
                        findViewById<TextView>(R.id.platform_button4).text = detailItem.partner
                        findViewById<TextView>(R.id.platform_button4).setTextColor(Color.WHITE)
                        findViewById<TextView>(R.id.platform_button4).setBackgroundResource(R.drawable.shape_platform_btn_checked)
                        resetPlatformButtons()
                        fillDetailFromGame()
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Resets the three buttons other than platformIndex; an index outside 1 to 4 resets none.
     */
    private fun resetPlatformButtons() {
        when (platformIndex) {
            1 -> {
                resetButton(findViewById<TextView>(R.id.platform_button2))
                resetButton(findViewById<TextView>(R.id.platform_button3))
                resetButton(findViewById<TextView>(R.id.platform_button4))
            }
            2 -> {
                resetButton(findViewById<TextView>(R.id.platform_button1))
                resetButton(findViewById<TextView>(R.id.platform_button3))
                resetButton(findViewById<TextView>(R.id.platform_button4))
            }
            3 -> {
                resetButton(findViewById<TextView>(R.id.platform_button1))
                resetButton(findViewById<TextView>(R.id.platform_button2))
                resetButton(findViewById<TextView>(R.id.platform_button4))
            }
            4 -> {
                resetButton(findViewById<TextView>(R.id.platform_button1))
                resetButton(findViewById<TextView>(R.id.platform_button2))
                resetButton(findViewById<TextView>(R.id.platform_button3))
            }
        }
    }

    private fun resetButton(view: TextView) {
        // 0xff64d8ef is a Long literal in Kotlin because it exceeds Int.MAX_VALUE. toInt keeps its
        // low 32 bits, which is the ARGB int that setTextColor takes.
        view.setTextColor(0xff64d8ef.toInt())
        view.setBackgroundResource(R.drawable.shape_platform_btn)
    }

    /**
     * Applies the same mapping as the all branch of requestDetailFor to the entry at
     * platformIndex, so the two must stay in step. It requires gameList to hold at least
     * platformIndex entries.
     */
    private fun fillDetailFromGame() {
        val gameAll = gameList[platformIndex - 1]
        // packageName follows the chosen entry, so download and launch target that platform's
        // package.
        packageName = gameAll.package_name
        detailItem = DetailItem()
        detailItem.packageName = gameAll.package_name
        detailItem.tittle = gameAll.game_name
        detailItem.name = gameAll.game_name
        detailItem.iconUrl = gameAll.icon_url
        detailItem.level = (gameAll.level / 2.0).toFloat()
        detailItem.size = gameAll.size
        detailItem.type = if (gameAll.type.isEmpty()) "" else gameAll.type[0]
        val update = gameAll.uptime
        detailItem.update = update.substring(0, 10)
        detailItem.version = gameAll.version
        detailItem.count = (gameAll.download_count / 1000.0).toInt() / 10.0
        detailItem.platform = "all"
        detailItem.partner = gameAll.partner
        detailItem.screenShot = gameAll.screenshots
        detailItem.orientation = gameAll.screenshots_type
        detailItem.description = gameAll.description
        detailItem.apkUrl = gameAll.download_url
        bindDetailView("all")
    }

    /**
     * Starts as a fresh DetailItem, so onStart and the download tap see empty values until a
     * response is mapped.
     */
    private var detailItem: DetailItem = DetailItem()
    /**
     * 1-based index into gameList, selected by the platform buttons.
     */
    private var platformIndex: Int = 1
    /**
     * Filled only by the all response, with accepted entries sorted by order.
     */
    private val gameList = ArrayList<GameDataAll>()
    /**
     * Parallel to gameList and used as the platform button labels.
     */
    private val platformNames = ArrayList<String>()
    /**
     * Sent as the danji parameter on every request; only a search launch changes it.
     */
    private var danji: Int = 0

    /**
     * Resolves both paths canonically, which collapses .. segments, then requires the target to
     * start with the base plus one separator. The separator keeps a sibling such as
     * /data/dl2/x.apk from matching the base /data/dl. trimEnd avoids a doubled separator when dir
     * already ends in one.
     */
    private fun isInsideDir(dir: String, path: String): Boolean {
        val base = File(dir).canonicalFile
        val target = File(path).canonicalFile
        return target.path.startsWith(base.path.trimEnd(File.separatorChar) + File.separator)
    }

    /**
     * Starts the apk download for downloadItem and keeps its btnState, progress and broadcasts in
     * step with the task. It returns without starting when either ensure check reports true or the
     * computed path falls outside the download directory.
     */
    private fun startDownload(downloadItem: DownloadItem) {
        if (DownloadHelper.ensureStoragePermission(this)) return
        if (DownloadHelper.ensureDownloadDir(this)) return

        val downloadDir = Constant.getDownloadDir()
        // The file name comes from the packageName field, not from downloadItem, and no separator
        // is added. For example, /sdcard/dl/ with package com.x gives /sdcard/dl/com.x.apk, while
        // /sdcard/dl gives /sdcard/dlcom.x.apk, which isInsideDir rejects.
        val filePath = downloadDir + packageName + ".apk"
        if (!isInsideDir(downloadDir, filePath)) return

        // Copies are taken before the task starts, so the callbacks report the package as it was
        // at this point even if the item is changed later.
        val tempPackageName = downloadItem.packageName
        val tempApkUrl = downloadItem.apkUrl
        val tempDescription = downloadItem.description
        val tempIconUrl = downloadItem.iconUrl

        downloadItem.filepath = filePath

        // The begin event is reported before the task is created, so it is sent even if the task
        // later fails.
        Constant.reportInstall("download", "download_begin", tempPackageName)

        // DownLoadFile returns a handle that is stored on the item only after this call returns;
        // onLoading reads that stored handle to drop stale progress.
        val cancelable = XUtil.DownLoadFile(tempApkUrl, filePath, object : DownloadCallback<File>() {
            override fun onWaiting() {
                if (BaseApplication.isDebug()) LogUtil.i(" renwu ")
                // Waiting sets state 7, and its broadcast repeats the item's last progress values
                // rather than new ones.
                downloadItem.btnState = 7
                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", downloadItem.packageName)
                        .putExtra("state", 7)
                        .putExtra("progress", downloadItem.cProgress)
                        .putExtra("result", downloadItem.sProgress)
                LocalBroadcastManager.getInstance(this@AppDetailActivity).sendBroadcast(intent)
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                // a paused task's progress notice, queued before the pause, leaves the item paused
                if (downloadItem.cancelable?.isCancelled == true) return
                if (BaseApplication.isDebug()) LogUtil.i("total = $total   current = $current   isDownloading = $isDownloading")
                downloadItem.btnState = 2
                // Progress is a whole percent: current 512 of total 2048 gives 512 * 100 / 2048 =
                // 25, shown as "25%". The item stores both forms for screens that read it later.
                val progress = (current.toFloat() * 100 / total).toInt()
                val result = "$progress%"

                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", tempPackageName)
                        .putExtra("state", 2)
                        .putExtra("progress", progress)
                        .putExtra("result", result)
                downloadItem.cProgress = progress
                downloadItem.sProgress = result
                LocalBroadcastManager.getInstance(this@AppDetailActivity).sendBroadcast(intent)
            }

            override fun onSuccess(result: File) {
                if (BaseApplication.isDebug()) LogUtil.i(" ")
                Constant.reportInstall("download", "success", tempPackageName)

                downloadItem.btnState = 4
                // The whole shared map is saved as JSON through SPUtil under the key downloadsMap,
                // after the state is set to 4, so the stored copy already holds this completion.
                val json = Gson().toJson(MainActivity.downloadItems, LinkedHashMap::class.java)
                SPUtil.put(this@AppDetailActivity, "downloadsMap", json)
                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", tempPackageName)
                        .putExtra("state", 4)
                        .putExtra("progress", 100)
                        .putExtra("result", "100%")
                LocalBroadcastManager.getInstance(this@AppDetailActivity).sendBroadcast(intent)

                if (BaseApplication.isDebug()) LogUtil.i(" 执行安装操作")
                // Installation is requested from the file path computed before the download, after
                // the completion broadcast.
                DownloadHelper.installApk(this@AppDetailActivity, filePath)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                if (BaseApplication.isDebug()) LogUtil.i("ex = " + ex + "   isOnCallback = " + isOnCallback)
                // An UnknownHostException returns before the fail report and the state change, so
                // the item keeps its last state.
                if (ex is UnknownHostException) return
                Constant.reportInstall("download", "fail", tempPackageName)
                // A failed download stops as a paused one, to be resumed in the download list.
                downloadItem.btnState = 3
            }
        })
        DownloadHelper.showToast(this, "已开始下载！")
        findViewById<ImageView>(R.id.red_dot).visibility = View.VISIBLE
        // The toast and red dot follow the start at once, and the handle is attached last, as
        // noted at DownLoadFile.
        downloadItem.cancelable = cancelable
    }
}
