/*
 * Shows a single article whose id arrives as the art_id extra of the launching intent. The
 * activity requests the article detail with the stored usersign and a fixed api_identifier, signed
 * through addApiIdentifierSignature. It renders the title, time and body HTML together in one
 * WebView. Loading runs from onStart, so the article is fetched again each time the activity
 * becomes visible.
 */
package com.mirino.appstore.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.NewsPage
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import java.util.TreeMap
import org.xutils.common.util.LogUtil
import com.google.gson.Gson

class NewsPageActivity : AppCompatActivity() {
    private fun loadNewsDetail() {
        // TreeMap keeps the parameters sorted by key before they are signed.
        val treeMap = TreeMap<String, String>()
        val userSign: String = SPUtil.get(this, "usersign", "") as String
        treeMap["usersign"] = userSign
        treeMap["api_identifier"] = "450"
        treeMap["art_id"] = getIntent().getStringExtra("art_id")
        XUtil.Get("https://api.shop.example/getArtDetail.html", Constant.addApiIdentifierSignature(treeMap), object : MyCallBack<String>() {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onSuccess(response: String?) {
                LogUtil.i(response)
                val result = Gson().fromJson(response, NewsPage::class.java).result
                // Nothing is rendered when the response carries no result, so the WebView stays as
                // it was.
                if (result != null) {
                    // Make relative image sources absolute
                    val content = result.a_content.replace("src=\"", "src=\"http://news.shop.example", false)
                    val webSettings = this@NewsPageActivity.findViewById<WebView>(R.id.web_view_news_page).getSettings()
                    webSettings.setDefaultTextEncodingName("UTF-8")
                    // An initial scale of 0 leaves the starting zoom to the WebView default.
                    this@NewsPageActivity.findViewById<WebView>(R.id.web_view_news_page).setInitialScale(0)
                    // NARROW_COLUMNS lets text columns fit the screen width.
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
                    val webView = this@NewsPageActivity.findViewById<WebView>(R.id.web_view_news_page)
                    // Joins the title HTML, the time HTML and the rewritten body into one page;
                    // the explicit UTF-8 matches the encoding set on the settings.
                    webView.loadDataWithBaseURL(null, result.a_title_html + result.a_time_html + content, "text/html", "UTF-8", null)
                }
            }
        })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_page)
        findViewById<ImageView>(R.id.back_btn_news_page).setOnClickListener({ v -> onBackPressed() })
    }

    public override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from another screen, so the page is reloaded
        // each time.
        loadNewsDetail()
    }
}
