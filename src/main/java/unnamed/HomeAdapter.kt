/*
 * Builds the home screen as a RecyclerView with exactly seven rows, each a different section:
 * banner pager, game-type row, daily recommendation, news, and three horizontal app lists. All
 * section data comes from beanMap and is unpacked in init under the keys "1" to "6".
 * getItemViewType maps a position to a view type, createHolder picks the layout, and bindHolder
 * routes to a per-section binder. The banner and the three lists are filled only on their first
 * bind, guarded by the *Initialized flags. The banner is a centred ViewPager advanced by
 * AutoScrollTask and tracked by BannerPageListener, and updateButton restyles the daily-recommend
 * download button.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.view.ViewPager
import com.squareup.picasso.Picasso
import com.mirino.appstore.R
import com.mirino.appstore.activity.AppDetailActivity
import com.mirino.appstore.activity.MainActivity
import com.mirino.appstore.util.AppBean
import com.mirino.appstore.util.AppListBean
import com.mirino.appstore.util.BannerBean
import com.mirino.appstore.util.BestsellerBean
import com.mirino.appstore.util.DailyRecommendBean
import com.mirino.appstore.util.HotListBean
import com.mirino.appstore.util.NewsList

/**
 * Only the daily-recommend holder receives redDot. context may be null, but the tag loop in
 * bindHolder dereferences it with !!, so a null context there throws as soon as the bean has a
 * tag.
 */
class HomeAdapter(beanMap: HashMap<String, Any>, private val context: Context?, private val redDot: ImageView) : RecyclerView.Adapter<DailyRecommendViewHolder>() {
    private val bannerBean: BannerBean
    private val dailyRecommend: DailyRecommendBean
    private val newsItem: NewsList.NewsItem
    private val hotListBean: HotListBean
    private val bestsellerBean: BestsellerBean
    private val appListBean: AppListBean
    /**
     * Holds the last banner page selected. AutoScrollTask also uses it as the next page to show
     * and moves it forward.
     */
    private var bannerPosition = 0

    /**
     * Stays null until the daily row is bound, so updateButton calls made before that change
     * nothing because of the safe calls.
     */
    private var dailyHolder: DailyRecommendViewHolder? = null
    /**
     * Uses the same keys "4", "5" and "6" as beanMap. Each list binder stores its list here and
     * then passes the whole map plus its key to AppListAdapter2.
     */
    private val listMap = HashMap<String, List<AppBean>?>()
    private val indicators = arrayOfNulls<ImageView>(5)
    override fun onBindViewHolder(holder: DailyRecommendViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DailyRecommendViewHolder {
        return createHolder(viewGroup, viewType)
    }

    /**
     * The row count is fixed at seven whatever the data holds, because every position maps to one
     * fixed section.
     */
    override fun getItemCount(): Int {
        return 7
    }

    /**
     * Positions 0 to 2 use their layout ids as view types, and positions 3 to 6 use the constants
     * 503 to 506. The default of -1 is never returned for the seven positions.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = -1
        when (position) {
            0 -> viewType = R.layout.view_pager_banner
            1 -> viewType = R.layout.game_type_layout
            2 -> viewType = R.layout.item_daily_recommended
            3 -> viewType = VIEW_TYPE_NEWS
            4 -> viewType = VIEW_TYPE_HOT_LIST
            5 -> viewType = VIEW_TYPE_BESTSELLER
            6 -> viewType = VIEW_TYPE_LATEST_GAMES
        }
        return viewType
    }

    /**
     * Only the daily row's holder gets redDot and dailyRecommend, and only the news holder gets
     * newsItem. The three list types share the horizontal list layout, as does the fallback
     * branch.
     */
    private fun createHolder(viewGroup: ViewGroup, viewType: Int): DailyRecommendViewHolder {
        return if (viewType == R.layout.game_type_layout) {
            DailyRecommendViewHolder(R.layout.game_type_layout, viewGroup, viewType, context)
        } else if (viewType == R.layout.item_daily_recommended) {
            DailyRecommendViewHolder(R.layout.item_daily_recommended, viewGroup, viewType, context, redDot, dailyRecommend)
        } else if (viewType == R.layout.view_pager_banner) {
            // The banner's view type is its layout id, so passing the layout id here is the same
            // as passing viewType.
            DailyRecommendViewHolder(R.layout.view_pager_banner, viewGroup, R.layout.view_pager_banner, context)
        } else {
            when (viewType) {
                VIEW_TYPE_NEWS -> DailyRecommendViewHolder(R.layout.item_news_main_page, viewGroup, viewType, context, null, null, newsItem)
                VIEW_TYPE_HOT_LIST, VIEW_TYPE_BESTSELLER, VIEW_TYPE_LATEST_GAMES -> DailyRecommendViewHolder(R.layout.layout_horizontal_recyclerview, viewGroup, viewType, context)
                else -> DailyRecommendViewHolder(R.layout.layout_horizontal_recyclerview, viewGroup, viewType, context)
            }
        }
    }

    /**
     * Position 1, the game-type row, gets no binding here beyond what its holder sets up when
     * created.
     */
    private fun bindHolder(dailyRecommendViewHolder: DailyRecommendViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType != R.layout.game_type_layout) {
            if (itemViewType != R.layout.item_daily_recommended) {
                if (itemViewType != R.layout.view_pager_banner) {
                    when (itemViewType) {
                        VIEW_TYPE_NEWS -> bindNews(dailyRecommendViewHolder)
                        VIEW_TYPE_HOT_LIST -> bindHotList(dailyRecommendViewHolder)
                        VIEW_TYPE_BESTSELLER -> bindBestseller(dailyRecommendViewHolder)
                        VIEW_TYPE_LATEST_GAMES -> bindLatestGames(dailyRecommendViewHolder)
                    }
                } else if (!bannerInitialized) {
                    addIndicators(dailyRecommendViewHolder)
                    setupBanner(dailyRecommendViewHolder)
                }
            } else {
                // The holder is kept out of recycling and stored in dailyHolder, so that
                // updateButton can restyle this button later.
                dailyRecommendViewHolder.setIsRecyclable(false)
                dailyHolder = dailyRecommendViewHolder
                // Only the first result is shown, and an empty result list throws here.
                val dailyBean = dailyRecommend.result[0]
                if (!TextUtils.isEmpty(dailyBean.icon_url)) {
                    Picasso.get().load(dailyBean.icon_url).into(dailyRecommendViewHolder.recommendIcon)
                }
                dailyRecommendViewHolder.recommendName.text = dailyBean.title
                // The level is halved to fit the rating bar, so a level of 7 shows 3.5 stars.
                dailyRecommendViewHolder.recommendRatingBar.rating = (dailyBean.level.toDouble() / 2.0).toFloat()
                // size in MB, truncated to two decimals
                dailyRecommendViewHolder.recommendSize.text = String.format("%sMB", (dailyBean.size * 100 / 1048576).toDouble() / 100.0)
                val length = dailyBean.tags.size
                // Tag views are sized in dp through the screen density. At density 2.0 each tag is
                // 28 px high with 8 px side padding and a 6 px start margin.
                for (tagIndex in 0 until length) {
                    val textView = TextView(context)
                    val displayMetrics = context!!.resources.displayMetrics
                    val density = displayMetrics.density
                    val sidePadding = (4.0f * density).toInt()
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (14.0f * density).toInt())
                    layoutParams.marginStart = (3.0f * density).toInt()
                    textView.layoutParams = layoutParams
                    textView.text = dailyBean.tags[tagIndex]
                    textView.setTextColor(Color.WHITE)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
                    textView.gravity = Gravity.CENTER
                    // The backgrounds cycle through the five drawables, so tag index 6 uses 6 % 5
                    // = 1, the second one.
                    textView.setBackgroundResource(tagBackgrounds[tagIndex % tagBackgrounds.size])
                    textView.setPadding(sidePadding, 0, sidePadding, 0)
                    dailyRecommendViewHolder.tagsLayout.addView(textView)
                }
                dailyRecommendViewHolder.recommendReason.text = dailyBean.instruction
                // An installed package shows "打开" in the install style. A download record found
                // below can then overwrite this label.
                if (MainActivity.installedPackages.contains(dailyBean.quick_download_package_name)) {
                    updateButton(false, "打开")
                }
                val downloadItem = MainActivity.downloadItems[dailyBean.quick_download_package_name]
                // Without a download record for the package, the button keeps its layout default
                // or the installed label.
                if (downloadItem == null) {
                    return
                }
                // States 1, 2, 3 and 6 get the refresh style and states 4 and 5 the install style.
                // Any other value leaves the button unchanged.
                when (downloadItem.btnState) {
                    1 -> updateButton(true, "一键下载")
                    2 -> updateButton(true, "正在下载")
                    3 -> updateButton(true, "已暂停")
                    4 -> updateButton(false, "立即安装")
                    5 -> updateButton(false, "打开")
                    6 -> updateButton(true, "一键下载")
                }
            }
        }
    }

    /**
     * Runs whenever newsInitialized is false. The title is trimmed, and then a space is inserted
     * before each "欢迎使用". A blank picture URL skips image loading.
     */
    private fun bindNews(dailyRecommendViewHolder: DailyRecommendViewHolder) {
        if (!newsInitialized) {
            dailyRecommendViewHolder.tittle_news_item_main_page.text = newsItem.a_title.trim().replace("欢迎使用", " 欢迎使用")
            dailyRecommendViewHolder.time_news_item_main_page.text = newsItem.a_time
            if (!newsItem.a_pic.isBlank()) {
                Picasso.get().load(newsItem.a_pic).into(dailyRecommendViewHolder.img_news_item_main_page)
            }
        }
    }

    /**
     * Builds the list only once. A null anywhere in result?.hot_list?.data stores null under key
     * "4".
     */
    private fun bindHotList(dailyRecommendViewHolder: DailyRecommendViewHolder) {
        if (!hotListInitialized) {
            dailyRecommendViewHolder.horizontalRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            listMap["4"] = hotListBean.result?.hot_list?.data
            val appListAdapter2 = AppListAdapter2(listMap, "4")
            appListAdapter2.setListener(onItemClickListener)
            dailyRecommendViewHolder.horizontalRecyclerView.adapter = appListAdapter2
            dailyRecommendViewHolder.tittleDivIcon.setImageResource(R.drawable.icon_tittle_division2)
            dailyRecommendViewHolder.tittleTextView.text = "热门游戏"
            dailyRecommendViewHolder.tittleMoreAppBtn.text = "显示全部"
            hotListInitialized = true
        }
    }

    /**
     * Works the same way as bindHotList, but for key "5" and the sell_well_list data.
     */
    private fun bindBestseller(dailyRecommendViewHolder: DailyRecommendViewHolder) {
        if (!bestsellerInitialized) {
            dailyRecommendViewHolder.horizontalRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            listMap["5"] = bestsellerBean.result?.sell_well_list?.data
            val appListAdapter2 = AppListAdapter2(listMap, "5")
            appListAdapter2.setListener(onItemClickListener)
            dailyRecommendViewHolder.horizontalRecyclerView.adapter = appListAdapter2
            dailyRecommendViewHolder.tittleDivIcon.setImageResource(R.drawable.icon_tittle_division3)
            dailyRecommendViewHolder.tittleTextView.text = "畅销游戏"
            dailyRecommendViewHolder.tittleMoreAppBtn.text = "显示全部"
            bestsellerInitialized = true
        }
    }

    /**
     * Works the same way as bindHotList, but for key "6" and the app_list data, with the same
     * divider icon as the bestseller row.
     */
    private fun bindLatestGames(dailyRecommendViewHolder: DailyRecommendViewHolder) {
        if (!latestInitialized) {
            dailyRecommendViewHolder.horizontalRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            listMap["6"] = appListBean.result?.app_list?.data
            val appListAdapter2 = AppListAdapter2(listMap, "6")
            appListAdapter2.setListener(onItemClickListener)
            dailyRecommendViewHolder.horizontalRecyclerView.adapter = appListAdapter2
            dailyRecommendViewHolder.tittleDivIcon.setImageResource(R.drawable.icon_tittle_division3)
            dailyRecommendViewHolder.tittleTextView.text = "最新游戏"
            dailyRecommendViewHolder.tittleMoreAppBtn.text = "显示全部"
            latestInitialized = true
        }
    }

    /**
     * Adds five dots to the holder's viewGroup with 6 raw-pixel side margins. Dot 0 starts as
     * current because the pager starts at MAX_BANNER / 2 = 500, and 500 % 5 = 0.
     */
    private fun addIndicators(dailyRecommendViewHolder: DailyRecommendViewHolder) {
        for (i in 0..4) {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(6, 0, 6, 0)
            indicators[i] = imageView
            if (i == 0) {
                indicators[i]?.setImageResource(R.drawable.shape_indicator_current)
            } else {
                indicators[i]?.setImageResource(R.drawable.shape_indicator_not_current)
            }
            dailyRecommendViewHolder.viewGroup.addView(imageView, layoutParams)
        }
    }

    /**
     * enable picks the refresh style, otherwise the install style. With init set,
     * notifyDataSetChanged rebinds every row, including the daily row.
     */
    fun updateButton(enable: Boolean, btnText: String, init: Boolean = false) {
        if (enable) {
            DownloadHelper.setRefreshButtonStyle(dailyHolder?.recommendedAppDlBtn)
        } else {
            DownloadHelper.setInstallButtonStyle(dailyHolder?.recommendedAppDlBtn)
        }
        dailyHolder?.recommendedAppDlBtn?.text = btnText
        if (init) {
            notifyDataSetChanged()
        }
    }

    /**
     * Holds the latest ViewPager scroll state, so AutoScrollTask can skip moving the pager while
     * the user is dragging it.
     */
    private var scrollState = 0

    private inner class BannerPageListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        /**
         * Lights dot position % 5 and dims the rest, so page 503 lights dot 3.
         */
        override fun onPageSelected(position: Int) {
            bannerPosition = position
            for (i in 0..4) {
                if (i == position % 5) {
                    indicators[i]?.setImageResource(R.drawable.shape_indicator_current)
                } else {
                    indicators[i]?.setImageResource(R.drawable.shape_indicator_not_current)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
        }
    }

    /**
     * The flags start false and are set by setupBanner and the three list binders once their row
     * has been built.
     */
    private var bannerInitialized = false
    private var newsInitialized = false
    private var hotListInitialized = false
    private var bestsellerInitialized = false
    private var latestInitialized = false
    /**
     * The listener is registered before the adapter is attached and before the jump to the middle
     * page, so it is in place for those page changes. Starting at page 500 of 1000 leaves room to
     * swipe both ways. The first AutoScrollTask is posted last.
     */
    private fun setupBanner(dailyRecommendViewHolder: DailyRecommendViewHolder) {
        dailyRecommendViewHolder.viewPagerBanner.addOnPageChangeListener(BannerPageListener())
        dailyRecommendViewHolder.viewPagerBanner.offscreenPageLimit = 4
        dailyRecommendViewHolder.viewPagerBanner.adapter = BannerPagerAdapter(bannerBean, context)
        dailyRecommendViewHolder.viewPagerBanner.setCurrentItem(MAX_BANNER / 2, false)
        dailyRecommendViewHolder.viewPagerBanner.post(AutoScrollTask(dailyRecommendViewHolder))
        bannerInitialized = true
    }

    /**
     * Reposts itself on every run. While autoScrollActive is true and scrolling is disabled, it
     * checks again every 1000 ms. Once scrolling is enabled it clears autoScrollActive and then
     * ticks every 2000 ms.
     */
    internal inner class AutoScrollTask constructor(private val holder: DailyRecommendViewHolder) : Runnable {
        override fun run() {
            if (autoScrollActive!!) {
                if (!isAutoScrollEnabled) {
                    holder.viewPagerBanner.postDelayed(this, 1000)
                    return
                }
                autoScrollActive = false
            }
            if (isAutoScrollEnabled && scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                // The pager is set to the current bannerPosition, and bannerPosition is then
                // incremented by the postfix operator.
                holder.viewPagerBanner.currentItem = bannerPosition++
                if (bannerPosition >= MAX_BANNER) {
                    // On reaching 1000 the pager jumps back to page 500 without animation. Both
                    // 500 and 1000 leave a remainder of 0 when divided by 5, so the lit dot stays
                    // the same.
                    bannerPosition = MAX_BANNER / 2
                    holder.viewPagerBanner.setCurrentItem(MAX_BANNER / 2, false)
                }
            }
            // The task is reposted unconditionally, so it keeps running while the pager's handler
            // holds it, even when scrolling is off.
            holder.viewPagerBanner.postDelayed(this, 2000)
        }
    }

    /**
     * Only true and false are ever assigned. After the first wait ends it stays false, so later
     * disabling only pauses page changes while the 2000 ms cycle goes on.
     */
    private var autoScrollActive: Boolean? = true

    /**
     * Five tag backgrounds, chosen by tag index modulo their count.
     */
    private val tagBackgrounds = intArrayOf(
            R.drawable.shape_background_game_type_tag1,
            R.drawable.shape_background_game_type_tag2,
            R.drawable.shape_background_game_type_tag3,
            R.drawable.shape_background_game_type_tag4,
            R.drawable.shape_background_game_type_tag5
    )

    /**
     * Opens AppDetailActivity for the clicked app's id with platform "all". It does nothing when
     * context is null.
     */
    private var onItemClickListener: AppListAdapter2.OnItemClickListener = object : AppListAdapter2.OnItemClickListener {
        override fun onItemClick(view: View, position: Int, id: Int) {
            if (context != null) context.startActivity(Intent(context, AppDetailActivity::class.java)
                    .putExtra("appId", id)
                    .putExtra("platform", "all"))
        }
    }

    companion object {
        /**
         * Shared by all HomeAdapter instances and read by AutoScrollTask on each run.
         */
        var isAutoScrollEnabled = false
        /**
         * View types for positions 3 to 6 of the fixed layout.
         */
        private const val VIEW_TYPE_NEWS = 503
        private const val VIEW_TYPE_HOT_LIST = 504
        private const val VIEW_TYPE_BESTSELLER = 505
        private const val VIEW_TYPE_LATEST_GAMES = 506
        /**
         * Banner page count used for centring (500) and for the wrap-around check in
         * AutoScrollTask.
         */
        private const val MAX_BANNER = 1000
    }

    /**
     * Runs after every property initializer above it. A missing key or a value of another type
     * makes the cast throw, and construction fails.
     */
    init {
        bannerBean = beanMap["1"] as BannerBean
        dailyRecommend = beanMap["2"] as DailyRecommendBean
        newsItem = beanMap["3"] as NewsList.NewsItem
        hotListBean = beanMap["4"] as HotListBean
        bestsellerBean = beanMap["5"] as BestsellerBean
        appListBean = beanMap["6"] as AppListBean
    }
}
