/*
 * Binds one home-feed RecyclerView row and sends all of its clicks through one ClickHandler. The
 * constructor's viewType decides which views are looked up. A click opens another activity,
 * switches MainActivity's pager, launches an installed app, or calls handleDownloadState.
 * handleDownloadState reads the MainActivity.downloadItems entry for the recommended package and
 * then starts a download, shows a toast, installs or launches. startDownload fills or creates that
 * shared entry, then starts the download at once on Wi-Fi or through a mobile-data dialog. The
 * recommended package name is a companion field, so an item_daily_recommended holder must set it
 * before any download or detail click.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.activity.AppDetailActivity
import com.mirino.appstore.activity.CategoryListActivity
import com.mirino.appstore.activity.MainActivity
import com.mirino.appstore.activity.NewsPageActivity
import com.mirino.appstore.util.DailyRecommendBean
import com.mirino.appstore.util.DownloadItem
import com.mirino.appstore.util.NewsList
import com.mirino.appstore.view.CircularProgressBar
import com.mirino.appstore.view.FakeViewPager
import com.mirino.appstore.view.SlowViewPager
import com.makeramen.roundedimageview.RoundedImageView
import org.xutils.common.util.LogUtil

/**
 * Binds only the views for the layout chosen by viewType. Fields set in other branches stay
 * uninitialized, so reading them throws UninitializedPropertyAccessException.
 */
class DailyRecommendViewHolder(layoutId: Int, parent: ViewGroup, viewType: Int, private val context: Context?, private val indicatorView: ImageView? = null,
                               private val dailyRecommend: DailyRecommendBean? = null, private val newsItem: NewsList.NewsItem? = null)
    : InflatedViewHolder(layoutId, parent) {
    /**
     * Bound only in the view_pager_banner branch, which also sets the scroll duration to 750 and
     * binds viewGroup from the same layout.
     */
    internal lateinit var viewPagerBanner: SlowViewPager
    internal lateinit var viewGroup: LinearLayout

    internal lateinit var tittleDivIcon: ImageView

    internal lateinit var tittleTextView: TextView

    internal lateinit var tittleMoreAppBtn: TextView

    /**
     * Bound only for viewType 504, 505 and 506, and init attaches no adapter to it.
     */
    internal lateinit var horizontalRecyclerView: RecyclerView

    /**
     * These recommended-app views are bound only in the item_daily_recommended branch, and
     * startDownload passes four of them to DownloadHelper, so it depends on that branch having
     * run.
     */
    internal lateinit var recommendedAppDlBtn: TextView
    internal lateinit var recommendIcon: RoundedImageView
    internal lateinit var recommendName: TextView
    internal lateinit var recommendRatingBar: RatingBar
    internal lateinit var recommendSize: TextView
    internal lateinit var tagsLayout: LinearLayout
    internal lateinit var recommendReason: TextView
    /**
     * Starts as an empty DownloadItem from init. startDownload replaces it with the
     * MainActivity.downloadItems entry for the package, or with a new item it puts into that map,
     * so the holder and the map share one object.
     */
    private var downloadItem: DownloadItem

    internal lateinit var recommendedAppCircle: CircularProgressBar//推荐应用的下载进度圈
    internal lateinit var recommendedAppDlProgressLayout: ViewGroup//推荐应用的下载进度布局
    internal lateinit var recommendedAppIndicator: ImageView//推荐应用的下载指示器
    internal lateinit var recommendedAppDlProgress: TextView//推荐应用的下载进度

    /**
     * News row views, bound only for viewType 503.
     */
    internal lateinit var tittle_news_item_main_page: TextView

    internal lateinit var time_news_item_main_page: TextView

    internal lateinit var img_news_item_main_page: ImageView

    /**
     * One listener serves every view wired in init; onClick tells sources apart by view id and,
     * for the "more" buttons, by tag.
     */
    private val clickHandler = ClickHandler()

    init {
        downloadItem = DownloadItem()
        // Three branches match layout resource ids and the rest match plain numbers 503 to 506;
        // any other viewType binds nothing beyond itemView.
        when (viewType) {
            R.layout.view_pager_banner -> {
                viewPagerBanner = itemView.findViewById(R.id.vp)
                viewPagerBanner.setDurationScroll(750)
                viewGroup = itemView.findViewById(R.id.viewGroup)
            }

            R.layout.game_type_layout -> {
                itemView.findViewById<View>(R.id.game_type_bluestacks).setOnClickListener(clickHandler)
                itemView.findViewById<View>(R.id.game_type_latest).setOnClickListener(clickHandler)
                itemView.findViewById<View>(R.id.game_type_web).setOnClickListener(clickHandler)
            }
            R.layout.item_daily_recommended -> {
                // Only the first result is read, and an empty result list throws on that index. A
                // null dailyRecommend leaves the shared package name as it was, possibly still
                // unset.
                if (dailyRecommend != null) {
                    pkgNameDailyApp = dailyRecommend.result[0].quick_download_package_name
                }
                tittleMoreAppBtn = itemView.findViewById<TextView>(R.id.show_more_app_button_text)
                // ClickHandler maps tag 1 to the first of its category branches for
                // show_more_app_button_text.
                tittleMoreAppBtn!!.tag = 1
                val downloadButton = itemView.findViewById<FrameLayout>(R.id.btn_download_recommended_app)
                recommendIcon = itemView.findViewById<View>(R.id.appIcon) as RoundedImageView
                recommendName = itemView.findViewById(R.id.appName)
                recommendRatingBar = itemView.findViewById(R.id.ratingBar)
                recommendSize = itemView.findViewById(R.id.size)
                tagsLayout = itemView.findViewById(R.id.recommend_tags_layout)
                recommendReason = itemView.findViewById(R.id.reason)

                recommendedAppDlBtn = itemView.findViewById(R.id.text_download_recommended_app)//推荐应用的非下载状态字体
                recommendedAppCircle = itemView.findViewById(R.id.circle_download_recommended_app)//推荐应用的下载进度圈
                recommendedAppDlProgressLayout = itemView.findViewById(R.id.progressbar_download_recommended_app)//推荐应用的下载进度布局
                recommendedAppIndicator = itemView.findViewById(R.id.indicator_download_recommended_app)//推荐应用的下载指示器
                recommendedAppDlProgress = itemView.findViewById(R.id.progress_download_recommended_app)//推荐应用的下载进度

                downloadButton.setOnClickListener(clickHandler)
                tittleMoreAppBtn!!.setOnClickListener(clickHandler)
                // ClickHandler reacts to a row click only under the recommended_app_item_body id,
                // so this does something only if itemView carries that id.
                itemView.setOnClickListener(clickHandler)
                recommendedAppDlProgressLayout!!.setOnClickListener(clickHandler)
            }

            503 -> {
                tittle_news_item_main_page = itemView.findViewById(R.id.tittle_news_item_main_page)
                tittleMoreAppBtn = itemView.findViewById(R.id.tv_enter_more)
                time_news_item_main_page = itemView.findViewById(R.id.time_news_item_main_page)
                img_news_item_main_page = itemView.findViewById(R.id.img_news_item_main_page)
                // Tag 2 is the only value the tv_enter_more branch of ClickHandler acts on.
                tittleMoreAppBtn!!.tag = 2
                tittleMoreAppBtn!!.setOnClickListener(clickHandler)
                // newsItem is fixed at construction, so every click opens that same article, and a
                // null newsItem sends a null art_id extra.
                itemView.setOnClickListener {
                    //新闻item
                    if (context != null) {
                        context!!.startActivity(Intent(it.context, NewsPageActivity::class.java).putExtra("art_id", newsItem?.a_id))
                    }
                }
            }
            504, 505, 506 -> {
                if (BaseApplication.isDebug) LogUtil.i(" ")
                tittleDivIcon = itemView.findViewById<ImageView>(R.id.tittle_division_icon)
                tittleTextView = itemView.findViewById<TextView>(R.id.daily_recommend_text)
                tittleMoreAppBtn = itemView.findViewById<TextView>(R.id.show_more_app_button_text)
                // the tag selects the category opened by the "more" button
                tittleMoreAppBtn!!.tag = when (viewType) {
                    504 -> 3
                    505 -> 4
                    else -> 5
                }
                horizontalRecyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view_horizontal)
                tittleMoreAppBtn!!.setOnClickListener(clickHandler)
            }


        }

    }

    /**
     * An inner class, so it can read context, dailyRecommend and the holder's download views.
     */
    private inner class ClickHandler : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.game_type_web -> openCategory("网络游戏")
                R.id.game_type_latest -> openCategory("最新游戏 ")
                R.id.game_type_bluestacks -> openCategory("蓝叠游戏")
                // The cast assumes the tag is an Int. A tag that matches no branch, such as 2,
                // does nothing here.
                R.id.show_more_app_button_text -> when (v.tag as Int) {
                    1 -> openCategory("往期推荐")
                    3 -> openCategory("热门游戏")
                    4 -> openCategory("畅销游戏")
                    5 -> openCategory("最新游戏")
                }

                R.id.recommended_app_item_body ->//点击推荐应用那一整条
                    if (context != null) {
                        // appId is null when dailyRecommend has no first result. The package name
                        // comes from the companion field, which the most recently built
                        // recommended holder may have overwritten.
                        context!!.startActivity(Intent(context, AppDetailActivity::class.java).putExtra("packageName", pkgNameDailyApp).putExtra("appId", if (dailyRecommend != null && dailyRecommend.result != null && dailyRecommend.result[0] != null) dailyRecommend.result[0].id else null)
                                .putExtra("platform", "all"))
                    }
                // A package in installedPackages is launched instead of downloaded.
                R.id.btn_download_recommended_app -> if (MainActivity.installedPackages.contains(pkgNameDailyApp)) {
                    if (context != null) {
                        context!!.packageManager?.getLaunchIntentForPackage(pkgNameDailyApp)?.let { context!!.startActivity(it) }
                    }//打开应用操作

                } else
                    handleDownloadState()

                // The progress layout goes straight to handleDownloadState, without the
                // installed-package check the download button makes first.
                R.id.progressbar_download_recommended_app -> handleDownloadState()

                R.id.tv_enter_more ->//进入新闻更多界面
                    if (v.tag as Int == 2) {
                        (context as MainActivity).findViewById<FakeViewPager>(R.id.viewpager).setCurrentItem(1, false)
                    }
            }
        }


        /**
         * A null context makes this a no-op, like the other navigation calls in this handler.
         */
        private fun openCategory(categoryName: String) {
            if (context != null) {
                context!!.startActivity(Intent(context, CategoryListActivity::class.java).putExtra("CategoryName", categoryName))
            }
        }
    }

    private fun handleDownloadState() {
        // With no map entry for the package, a download starts just as for state 1.
        val dItem = MainActivity.downloadItems[pkgNameDailyApp]
        if (dItem != null) {
            // States 2 and 3 show the same toast. Any value without a branch, such as 6 or 7, does
            // nothing.
            when (dItem.btnState) {
                1 -> {
                    LogUtil.i(" 初次下载")
                    startDownload()

                }

                2 -> {
                    LogUtil.i(" 取消下载")
                    DownloadHelper.showToast(context, "此应用已在下载中，请到下载管理页面查看。")
                }

                3 -> {
                    LogUtil.i(" 继续下载")
                    DownloadHelper.showToast(context, "此应用已在下载中，请到下载管理页面查看。")
                }

                4 -> {
                    LogUtil.i(" 执行安装操作")
                    DownloadHelper.installApk(context, dItem.filepath)
                }

                5 -> {
                    LogUtil.i(" 执行打开应用操作")
                    if (context != null) {
                        context!!.packageManager?.getLaunchIntentForPackage(pkgNameDailyApp)?.let { context!!.startActivity(it) }
                    }

                }

                8 -> DownloadHelper.showToast(context, "当前无网络，连接wifi后智能下载")
            }
        } else {
            startDownload()

        }
    }

    private fun startDownload() {
        // The !! throws if the holder was built without a dailyRecommend; only the first result is
        // downloaded.
        val dailyBean = dailyRecommend!!.result[0]
        val downloadUrl = dailyBean.quick_download_download_url //拿到，下次要下载或更新的url

        // Reusing the existing map entry keeps one DownloadItem per package and overwrites its
        // metadata with the current recommendation.
        if (MainActivity.downloadItems.containsKey(pkgNameDailyApp)) {
            downloadItem = MainActivity.downloadItems[pkgNameDailyApp]!!
            downloadItem.packageName = pkgNameDailyApp
            downloadItem.name = dailyBean.title
            downloadItem.iconUrl = dailyBean.icon_url
            downloadItem.description = dailyBean.instruction
            downloadItem.apkUrl = downloadUrl
        } else {
            downloadItem = DownloadItem()
            downloadItem.packageName = pkgNameDailyApp
            downloadItem.name = dailyBean.title
            downloadItem.iconUrl = dailyBean.icon_url
            downloadItem.description = dailyBean.instruction
            downloadItem.apkUrl = downloadUrl
            MainActivity.downloadItems.put(pkgNameDailyApp, downloadItem)

        }

        downloadItem.apkUrl = downloadUrl
        downloadItem.packageName = pkgNameDailyApp//此行可以不要，已经在上面设置过了


        // If checkNetworkError returns true, the method returns before starting anything, and the
        // indicator below stays unchanged.
        if (DownloadHelper.checkNetworkError(context))
            return
        if (DownloadHelper.isWifiConnected(context))
            // On Wi-Fi the download starts at once. Otherwise the same call is passed as the
            // callback to showMobileDataDialog.
            DownloadHelper.startDownload(context as Activity, downloadItem, recommendedAppDlBtn, recommendedAppIndicator, recommendedAppDlProgress, recommendedAppCircle)
        else
            DownloadHelper.showMobileDataDialog(context!!) { _, _ -> DownloadHelper.startDownload(context as Activity, downloadItem, recommendedAppDlBtn, recommendedAppIndicator, recommendedAppDlProgress, recommendedAppCircle) }
        // This runs right after either branch, so in the mobile-data case the indicator appears
        // before the dialog is answered.
        if (indicatorView != null) {
            indicatorView.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Shared by all instances. Each item_daily_recommended holder built with a dailyRecommend
         * overwrites it, and reading it before the first such write throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var pkgNameDailyApp: String
    }
}
