/*
 * Builds the store's home screen from six independent network requests plus a search hint, and
 * shows the list only once every section has arrived. Each success callback parses its JSON with
 * Gson, stores the result under a fixed key in the shared dataMap, sets its own loaded flag and
 * checks the other five, so whichever response lands last creates the HomeAdapter. Any failed
 * section request swaps the list for a retry panel whose button reruns the whole load, just as
 * pull-to-refresh does. A receiver, registered from onCreate to onDestroy, follows download-state
 * broadcasts and package installs or removals for one package taken from the daily recommendation,
 * and updates the adapter's button to match.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.activity.AppSearchActivity
import com.mirino.appstore.activity.DownloadListActivity
import com.mirino.appstore.activity.MainActivity
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.AppListBean
import com.mirino.appstore.util.BannerBean
import com.mirino.appstore.util.BestsellerBean
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.DailyRecommendBean
import com.mirino.appstore.util.HotListBean
import com.mirino.appstore.util.NewsList
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.SearchBarKeywordBean
import com.mirino.appstore.util.XUtil
import com.google.gson.Gson

import java.util.TreeMap

import org.json.JSONException
import org.xutils.common.util.LogUtil

class MainPageFragment : BaseFragment() {
    private var searchHint: String? = null
    /**
     * Each flag is set by one section's success callback and never cleared, so after the first
     * complete load every later response, including those from a refresh, rebuilds the adapter on
     * its own.
     */
    private var bannerLoaded = false
    private var dailyLoaded = false
    private var newsLoaded = false
    private var hotListLoaded = false
    private var bestSellerLoaded = false
    private var appListLoaded = false
    private lateinit var dailyBean: DailyRecommendBean
    private var adapter: HomeAdapter? = null
    private lateinit var receiver: DownloadStateReceiver
    /**
     * Keys "1" to "6" hold banner, daily recommendation, first news item, hot list, bestseller
     * list and app list. The same map object goes to every new HomeAdapter, so a refresh
     * overwrites entries in place.
     */
    private val dataMap = HashMap<String, Any>()
    /**
     * Package whose download and install state the receiver follows. It stays empty until the
     * daily recommendation loads, and then comes from that response's first result item.
     */
    private var packageName = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_item_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadAllData()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_main_page).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<EditText>(R.id.search_et_main).setOnClickListener(clickListener)
        requireView().findViewById<View>(R.id.icon).setOnClickListener(clickListener)
        requireView().findViewById<ImageView>(R.id.download_list).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(R.id.btn_refresh_main_page).setOnClickListener(clickListener)
        // The spinner is turned off only in setupAdapter, so it keeps turning until all six
        // sections have succeeded.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_main_page).isRefreshing = true
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_main_page)
            .setColorSchemeResources(R.color.swipe_color_1)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_main_page)
            .setOnRefreshListener { loadAllData() }
    }

    /**
     * Fires all seven requests at once with no order between them. The search hint is not one of
     * the six sections that gate setupAdapter.
     */
    private fun loadAllData() {
        loadSearchHint()
        loadBanner()
        loadDailyRecommend()
        loadNews()
        loadHomeList("hot_list")
        loadHomeList("sell_well_list")
        loadHomeList("app_list")
    }

    private fun loadBanner() {
        // A TreeMap hands its parameter keys to the signature helper in sorted order.
        val map = TreeMap<String, String>()
        map["partner"] = "bscn"
        XUtil.Get("https://app.appstore.example/bs/app_carousel", Constant.addSignatureByKeys(map), object : MyCallBack<String>() {
            @Throws(JSONException::class)
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug()) LogUtil.i("result = $result")
                dataMap["1"] = Gson().fromJson(result, BannerBean::class.java)
                bannerLoaded = true
                // Each of the six success callbacks checks the five flags other than its own, so
                // only the last one to arrive sees them all true.
                if (dailyLoaded && hotListLoaded && bestSellerLoaded && appListLoaded && newsLoaded) {
                    setupAdapter()
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                // The response can arrive after the view is destroyed, and requireView would throw
                // then.
                if (view == null) return
                // A single failed section is enough to show the retry panel and hide the list.
                // Only setupAdapter reverses this.
                requireView().findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_main_page).visibility =
                    View.GONE
            }
        })
    }

    private fun loadDailyRecommend() {
        XUtil.Get("https://app.appstore.example/bs/daily_recommend", Constant.addSignatureByKeys(), object : MyCallBack<String>() {
            @Throws(JSONException::class)
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug()) LogUtil.i("result = $result")
                dailyBean = Gson().fromJson(result, DailyRecommendBean::class.java)
                // The first recommended item's package becomes the one the receiver follows.
                packageName = dailyBean.result[0].quick_download_package_name
                dataMap["2"] = dailyBean
                dailyLoaded = true
                if (hotListLoaded && bestSellerLoaded && appListLoaded && bannerLoaded && newsLoaded) {
                    setupAdapter()
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                if (view == null) return
                requireView().findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_main_page).visibility =
                    View.GONE
            }
        })
    }

    private fun loadNews() {
        val map = TreeMap<String, String>()
        // The saved usersign, or an empty string when none is stored.
        map["usersign"] = SPUtil.get(context, "usersign", "") as String
        map["api_identifier"] = "450"
        // This request is signed through addApiIdentifierSignature with an api_identifier, unlike
        // the other sections.
        XUtil.Get("https://api.appstore.example/newsList.html", Constant.addApiIdentifierSignature(map), object : MyCallBack<String>() {
            override fun onSuccess(result: String?) {
                if (BaseApplication.isDebug()) LogUtil.i(result)
                val newsList = Gson().fromJson(result, NewsList::class.java).result
                // An empty list leaves key "3" as it was (absent on a first load, the earlier item
                // after a refresh) but still counts the section as loaded.
                if (newsList.isNotEmpty()) {
                    dataMap["3"] = newsList[0]
                }
                newsLoaded = true
                if (dailyLoaded && hotListLoaded && bestSellerLoaded && appListLoaded && bannerLoaded) {
                    setupAdapter()
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                if (view == null) return
                requireView().findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_main_page).visibility =
                    View.GONE
            }
        })
    }

    private fun loadHomeList(listName: String) {
        val map = TreeMap<String, String>()
        map["partner"] = "bscn"
        // Always asks for page 1 with 20 entries. listName picks both the server list and, below,
        // the bean type and map key.
        map["page_num"] = "1"
        map["num_per_page"] = "20"
        map["list_name"] = listName
        XUtil.Get("https://app.appstore.example/bs/get_app_center_home_data_by_list", Constant.addSignatureByKeys(map), object : MyCallBack<String>() {
            @Throws(JSONException::class)
            public override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug()) LogUtil.i("result = $result")
                // A name matching no branch stores nothing and sets no flag. loadAllData only
                // passes these three names.
                when (listName) {
                    "hot_list" -> {
                        dataMap["4"] = Gson().fromJson(result, HotListBean::class.java)
                        hotListLoaded = true
                        if (bestSellerLoaded && appListLoaded && bannerLoaded && dailyLoaded && newsLoaded) {
                            setupAdapter()
                        }
                    }
                    "sell_well_list" -> {
                        dataMap["5"] = Gson().fromJson(result, BestsellerBean::class.java)
                        bestSellerLoaded = true
                        if (hotListLoaded && appListLoaded && bannerLoaded && dailyLoaded && newsLoaded) {
                            setupAdapter()
                        }
                    }
                    "app_list" -> {
                        dataMap["6"] = Gson().fromJson(result, AppListBean::class.java)
                        appListLoaded = true
                        if (bestSellerLoaded && hotListLoaded && bannerLoaded && dailyLoaded && newsLoaded) {
                            setupAdapter()
                        }
                    }
                }
            }

            public override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                // The safe calls do the same job as the early return in the other error handlers.
                view?.findViewById<RelativeLayout>(R.id.refresh_layout)?.visibility = View.VISIBLE
                view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_main_page)?.visibility =
                    View.GONE
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // This flag is static on HomeAdapter and shared by every instance. It is true from onStart
        // and onResume and false from onStop, so auto scrolling stops while the fragment is not
        // started.
        HomeAdapter.isAutoScrollEnabled = true
        // The red dot is hidden first, then shown if any shared download entry has btnState 2 or
        // 3. For example, entries with states 1 and 3 leave it visible.
        requireView().findViewById<ImageView>(R.id.red_dot).visibility = View.INVISIBLE
        if (MainActivity.downloadItems.isNotEmpty()) {
            for (value in MainActivity.downloadItems.values) {
                if (value.btnState == 2 || value.btnState == 3) requireView().findViewById<ImageView>(R.id.red_dot).visibility =
                    View.VISIBLE
            }
        }
    }

    override fun onResume() {
        HomeAdapter.isAutoScrollEnabled = true
        super.onResume()
    }

    override fun onStop() {
        HomeAdapter.isAutoScrollEnabled = false
        super.onStop()
    }

    private fun loadSearchHint() {
        val map = TreeMap<String, String>()
        map["partner"] = "bscn"
        XUtil.Get("https://app.appstore.example/bs/app_center_searchdefaultquery", Constant.addSignatureByKeys(map), object : MyCallBack<String>() {
            @Throws(JSONException::class)
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug()) LogUtil.i("result = $result")
                // When the view is gone the hint is not stored either, so searchHint keeps its
                // earlier value.
                if (view == null) return
                searchHint = Gson().fromJson(
                    result,
                    SearchBarKeywordBean::class.java
                ).result
                // Only a successful hint response enables the search field. The error path changes
                // the hint text but not the enabled state.
                requireView().findViewById<EditText>(R.id.search_et_main).isEnabled = true
                requireView().findViewById<EditText>(R.id.search_et_main).hint = searchHint
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                // The fallback text goes only to the field. searchHint is untouched, so the search
                // screen then receives null or an earlier hint.
                view?.findViewById<EditText>(R.id.search_et_main)?.hint = "搜一下"
            }
        })
    }

    private val clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                // The search field and the icon both open the search screen, passing the current
                // hint as the extra "searchBarKeyword".
                R.id.search_et_main, R.id.icon -> {
                    startActivity(
                        Intent(
                            context,
                            AppSearchActivity::class.java
                        ).putExtra("searchBarKeyword", searchHint)
                    )
                    // Zero enter and exit animations, so the switch to the search screen has no
                    // transition.
                    activity?.overridePendingTransition(0, 0)
                }
                R.id.btn_refresh_main_page -> {
                    // Retry reruns all seven requests, including sections that already loaded.
                    loadAllData()
                }
                R.id.download_list -> {
                    startActivity(Intent(context, DownloadListActivity::class.java))
                }
            }
        }
    }

    // Shows the page once every section has finished loading
    private fun setupAdapter() {
        // Guards against late callbacks arriving after the view is destroyed. setupAdapter is
        // reached from any of the six success callbacks.
        if (view == null) return
        requireView().findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_main_page).visibility =
            View.VISIBLE
        // A new adapter is built on every call rather than updating the old one. It gets the
        // shared dataMap and the red dot view.
        adapter = HomeAdapter(dataMap, activity, requireView().findViewById(R.id.red_dot))
        requireView().findViewById<RecyclerView>(R.id.recycler_view_main_page).adapter = adapter
        // Stops the spinner started in onViewCreated or by a pull.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_main_page).isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter()
        // Custom action for the download-state broadcast handled in the receiver's first branch.
        filter.addAction("com.mirino.appstore.adapter.main_download_state")
        val packageFilter = IntentFilter("android.intent.action.PACKAGE_ADDED")
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED")
        // System package broadcasts carry package: URIs, and a filter without a matching data
        // scheme would not receive them.
        packageFilter.addDataScheme("package")
        receiver = DownloadStateReceiver()
        // One receiver instance is registered for both filters. The single unregisterReceiver call
        // in onDestroy removes both registrations.
        context?.registerReceiver(receiver, filter)
        context?.registerReceiver(receiver, packageFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.unregisterReceiver(receiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class DownloadStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts with a null or blank action are ignored.
            if (intent.action.isNullOrBlank()) return
            when (intent.action) {
                "com.mirino.appstore.adapter.main_download_state" -> {
                    // Broadcasts about any package other than the followed one are dropped before
                    // the state is read.
                    if (intent.getStringExtra("packageName") != packageName) return
                    // The default 1 matches no branch, so an intent without a state changes
                    // nothing. The first argument to updateButton is true for states 2, 6 and 3
                    // and false for 4.
                    val state = intent.getIntExtra("state", 1)
                    LogUtil.i(state.toString())
                    when (state) {
                        2 ->         //下载中
                            adapter?.updateButton(true, "正在下载")
                        6 ->
                            adapter?.updateButton(true, "一键下载")
                        3 ->         //暂停
                            adapter?.updateButton(true, "已暂停")
                        4 ->         //安装
                            adapter?.updateButton(false, "立即安装")
                    }
                }
                Intent.ACTION_PACKAGE_ADDED -> {
                    val data = intent.data
                    // For a package: URI the scheme-specific part is the bare package name, which
                    // is compared with the followed package.
                    if (data?.schemeSpecificPart == packageName) {
                        if (MainActivity.downloadItems[packageName] != null) {
                            // Records btnState 5 on the shared download entry, which
                            // MainActivity.downloadItems holds, only when one exists. The button
                            // is updated whether or not an entry is present.
                            MainActivity.downloadItems[packageName]?.btnState = 5
                        }
                        adapter?.updateButton(false, "打开", true)
                    }
                }
                Intent.ACTION_PACKAGE_REMOVED -> {
                    val data = intent.data
                    if (data?.schemeSpecificPart == packageName) {
                        // Removing the shared entry also drops it from the red dot check in
                        // onStart. The button then returns to its download label.
                        MainActivity.downloadItems.remove(packageName)
                        adapter?.updateButton(true, "一键下载", true)
                    }
                }
            }
        }
    }
}
