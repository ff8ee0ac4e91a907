/*
 * Runs an app search screen: it shows a hint taken from the launching intent, a flow of hot
 * keywords and a recommended-app list, then switches to a paged result list once a search starts.
 * Every search path (search icon, keyboard Enter, hot keyword tap, pull-to-refresh, scrolling to
 * the end) goes through getAndSetSearchResult, which sends a signed GET and hands the JSON to
 * parseSearchResults. A first page builds a new AppListAdapter, and later pages are appended to
 * that same adapter, with currentPage and totalPage deciding whether another page is requested.
 * softInputAdjust makes onResume raise the keyboard only until recommendations or a search result
 * have loaded.
 */
package com.mirino.appstore.activity

import android.content.Context
import android.os.Bundle
import android.support.annotation.Keep
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.HotKeywordsBean
import com.mirino.appstore.util.RecommendAppBean
import com.mirino.appstore.util.ResultItem
import com.mirino.appstore.util.SearchResultItem360
import com.mirino.appstore.util.SearchResultItemBaidu
import com.mirino.appstore.util.SearchResultItemBs
import com.mirino.appstore.util.XUtil
import com.mirino.appstore.view.FlowLayout

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil

import unnamed.AppListAdapter
import com.google.gson.Gson

class AppSearchActivity : AppCompatActivity() {
    private lateinit var inflater: LayoutInflater
    //我们在上一个界面点击的搜索栏的关键词
    private lateinit var keywordHint: String
    //热搜关键词实体类
    private lateinit var hotKeywordsBean: HotKeywordsBean
    //推荐app实体类
    private lateinit var recommendAppBean: RecommendAppBean
    /**
     * Items parsed from the latest response; after a further page it holds only that page, because
     * earlier items live in the adapter.
     */
    private lateinit var list: List<ResultItem>
    private lateinit var imm: InputMethodManager
    /**
     * Kept in sync by the text watcher and null until the first edit, so the search icon then
     * falls back to the hint.
     */
    private var searchText: String? = null  //搜索栏输入的内容
    private var searchResultAdapter: AppListAdapter? = null
    /**
     * Reused by pull-to-refresh (page 1 again) and by paging (next page), so both repeat the query
     * last sent rather than the box's current text.
     */
    private lateinit var keywordLast: String //上次搜索的关键字
    //判断是否需要调整输入法样式
    private var softInputAdjust = true
    //总页数，用于判断能否继续上拉加载
    private var totalPage = 1
    /**
     * Page of the latest request: it is raised before a further page is sent and lowered again if
     * that request fails.
     */
    private var currentPage = 1

    /**
     * One listener serves the back button, the clear button and the search icon, choosing the
     * action by view id; with an empty hint the icon searches the empty string.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            //返回上一个界面
            R.id.app_search_back_btn -> onBackPressed()
            //清除按钮，清除文本框
            R.id.clear_btn -> {
                // Emptying the text also fires the watcher below, which resets searchText to an
                // empty string.
                findViewById<EditText>(R.id.search_et).setText("")
                val clearBtn = findViewById<ImageView>(R.id.clear_btn)
                clearBtn.visibility = View.GONE
            }
            //右侧放大镜->搜索
            R.id.icon -> if (!TextUtils.isEmpty(searchText)) {
                //有input搜索input
                getAndSetSearchResult(searchText!!)
            } else {
                //没有input搜索hint
                getAndSetSearchResult(keywordHint)
            }

        }
    }
    //单击空白隐藏输入法
    private val touchListener = View.OnTouchListener { _, _ ->
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
    //点击键盘搜索
    private val keyListener = View.OnKeyListener { v, keyCode, event ->
        if (event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            // Only the key's release is handled, so one Enter press starts one search; the press
            // itself returns false and goes on to the view.
            when (v.id) {
                R.id.search_et -> {
                    if (BaseApplication.isDebug) LogUtil.i("onKey: Enter")
                    // The EditText is read directly here rather than through searchText.
                    var keyword = (v as EditText).text.toString()
                    if (keyword.isEmpty()) {
                        if (BaseApplication.isDebug)
                            LogUtil.i(" 搜索栏为空,将使用默认Hint搜索 ")
                        keyword = keywordHint
                    }
                    getAndSetSearchResult(keyword)
                }
            }
            // Returning true marks the release as consumed, so the view's own key handling does
            // not see it.
            return@OnKeyListener true
        }
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_search)
        //返回上一个界面按钮
        findViewById<ImageView>(R.id.app_search_back_btn).setOnClickListener(clickListener)
        //清除按钮
        val clearBtn = findViewById<ImageView>(R.id.clear_btn)
        clearBtn.setOnClickListener(clickListener)
        //右侧放大镜图标
        val icon = findViewById<ImageView>(R.id.icon)
        icon.setOnClickListener(clickListener)
        //根据root根节点隐藏键盘
        val rootLayout = findViewById<RelativeLayout>(R.id.root)
        // Touches on empty space, the recommended list and the result list all hide the keyboard;
        // the listener returns hideSoftInputFromWindow's result, so such a touch counts as
        // consumed only when that call returns true.
        rootLayout.setOnTouchListener(touchListener)
        //默认显示推荐app,也设置为单击空白即可隐藏键盘
        findViewById<RecyclerView>(R.id.search_recommended_recyclerview).setOnTouchListener(touchListener)

        // Pull-to-refresh repeats keywordLast from page 1, since the call passes no isLoadMore.
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_search)
        //下拉刷新动画的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1)
        //下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener {
            //刷新搜索结果
            getAndSetSearchResult(keywordLast)
        }

        //搜索的结果展示，也设置为单击空白即可隐藏键盘
        findViewById<RecyclerView>(R.id.search_result_recyclerview).setOnTouchListener(touchListener)
        //上拉加载更多
        findViewById<RecyclerView>(R.id.search_result_recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Updated on every scroll step so that the idle check below knows the last item on
            // screen.
            private var lastVisiblePosition: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                //最后一个可见元素
                this.lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //处于静止状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //总的元素个数
                    val count = lastVisiblePosition + 1
                    // When scrolling stops with the last adapter item visible, the adapter gets
                    // setPosition(2) if no page remains, or setPosition(1) and a next-page request
                    // otherwise. Example: 20 items with last visible index 19 give count 20, equal
                    // to itemCount; with currentPage 1 and totalPage 3, page 2 is requested, while
                    // with currentPage 3 nothing more is loaded.
                    if (searchResultAdapter != null && count == (searchResultAdapter as AppListAdapter).itemCount) {
                        //不能继续上拉加载
                        if (currentPage >= totalPage) {
                            (searchResultAdapter as AppListAdapter).setPosition(2)
                        } else {
                            (searchResultAdapter as AppListAdapter).setPosition(1)
                            //再次加载下一页搜索结果
                            getAndSetSearchResult(keywordLast, true)
                        }
                    }
                }
            }
        })

        //键盘输入
        findViewById<EditText>(R.id.search_et).setOnKeyListener(keyListener)
        // Created before loadHotKeywords is called, because addHotKeywordView inflates each
        // keyword item with it.
        inflater = LayoutInflater.from(this)
        // "searchBarKeyword" is the home box's hint; without one (the hint request failed) the
        // box has no hint.
        keywordHint = intent.getStringExtra("searchBarKeyword") ?: ""
        val editText = findViewById<EditText>(R.id.search_et)
        editText.hint = keywordHint
        loadHotKeywords()

        loadRecommendApps()
        //获取系统输入方法
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //监听文本变化，控制清除按钮并记录输入内容
        findViewById<EditText>(R.id.search_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            // searchText mirrors the box after every edit, and the clear button is shown exactly
            // while the box has text.
            override fun afterTextChanged(s: Editable) {
                if (BaseApplication.isDebug) LogUtil.i("afterTextChanged: s = " + s)
                //没有输入的时候隐藏【清除】按钮
                if (TextUtils.isEmpty(s))
                    findViewById<ImageView>(R.id.clear_btn).visibility = View.GONE
                else
                    findViewById<ImageView>(R.id.clear_btn).visibility = View.VISIBLE
                //文本框输入内容
                searchText = s.toString()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Raises the keyboard on resume only until a recommended list or a search result has
        // loaded; after that, returning to the screen leaves it hidden.
        if (softInputAdjust) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }
    /**
     * 加载热门搜索关键字
     */
    private fun loadHotKeywords() {
        val urlStr = "https://app.bluestacks.cn/bs/query_key_words"
        val params = sortedMapOf<String, String>()
        XUtil.Get(urlStr, Constant.addSignatureByKeys(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                if (BaseApplication.isDebug) LogUtil.i("result = $result")
                hotKeywordsBean = Gson().fromJson(result, HotKeywordsBean::class.java)
                // Each keyword is inserted at index 0, so the flow shows them reversed: a reply of
                // a, b, c appears as c, b, a.
                for (item in hotKeywordsBean.result) {
                    addHotKeywordView(item)
                }
            }

            // A failed request leaves the hot keyword area empty.
            override fun onError(ex: Throwable, isCallback: Boolean) {}
        })
    }
    /**
     * 添加一个hotkeyword view item
     */
    private fun addHotKeywordView(keyword: String) {
        // Inflated against the flow layout for its layout params but not attached; addView below
        // attaches it.
        val relativeLayout = inflater.inflate(R.layout.item_search_flow_layout, findViewById<FlowLayout>(R.id.flowlayout_hottest_search_keywords), false) as RelativeLayout
        val keywordsTextView = relativeLayout.findViewById<TextView>(R.id.text_hottest_keywords)
        keywordsTextView.text = keyword
        relativeLayout.tag = keyword
        //点击之后搜索
        relativeLayout.setOnClickListener { getAndSetSearchResult(keyword) }
        findViewById<FlowLayout>(R.id.flowlayout_hottest_search_keywords).addView(relativeLayout, 0)
    }
    /**
     * 加载推荐list
     */
    private fun loadRecommendApps() {
        val urlStr = "https://app.bluestacks.cn/bs/get_app_center_home_data_by_list"
        // sortedMapOf keeps the keys in alphabetical order when iterated, and this map is handed
        // to addSignatureByKeys.
        val params = sortedMapOf<String, String>()
        params["partner"] = "bscn"
        params["page_num"] = "1"
        params["num_per_page"] = "20"
        params["list_name"] = "app_download_recommend"
        XUtil.Get(urlStr, Constant.addSignatureByKeys(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                if (BaseApplication.isDebug) LogUtil.i("result = $result")
                //直接解析当前json成一个实体对象
                recommendAppBean = Gson().fromJson(result, RecommendAppBean::class.java)
                //RecyclerView
                findViewById<RecyclerView>(R.id.search_recommended_recyclerview).layoutManager = LinearLayoutManager(this@AppSearchActivity)
                // With no recommendation data the callback returns here: the layout manager is
                // already set, no adapter is set and softInputAdjust stays true.
                val recommendList = recommendAppBean.result?.app_download_recommend ?: return
                findViewById<RecyclerView>(R.id.search_recommended_recyclerview).adapter = AppListAdapter(this@AppSearchActivity,
                        R.layout.item_app_list_without_number, mutableListOf(), recommendList.data)

                //设置只在打开/重新启动Activity的时候才会调整
                softInputAdjust = false
            }

            // A failed request leaves the recommended list empty and softInputAdjust true, so the
            // keyboard keeps rising on resume.
            override fun onError(ex: Throwable, isCallback: Boolean) {

            }
        })
    }
    //使用Keep防止方法被混淆或删除
    @Keep
    private fun getAndSetSearchResult(keyword: String?, isLoadMore: Boolean = false) {
        // Every call, even a refresh or a further page, hides the recommendations and shows the
        // result area; nothing here shows the recommendations again.
        findViewById<RelativeLayout>(R.id.search_recommended_recyclerview_layout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.search_result_recyclerview_layout).visibility = View.VISIBLE
        // 进度条显示出来
        if (!isLoadMore) findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_search).isRefreshing = true
        if (keyword == null) return
        // Stored before the request so refresh and paging reuse it even if this request fails.
        keywordLast = keyword   //上次搜索的关键字
        val urlStr = "https://app.bluestacks.cn/bs/search"
        val params = sortedMapOf<String, String>()
        params["query"] = keyword
        params["partner"] = "bscn"
        params["location"] = "China"
        params["resNum"] = "20"
        // Example: a first search sets currentPage to 1 and sends pageNum 1; each further page
        // raises it first, so the second request sends 2 and the third sends 3.
        if (isLoadMore) {
            currentPage += 1
            params["pageNum"] = currentPage.toString()
        } else {
            //默认页数设置为1
            params["pageNum"] = 1.toString()
            currentPage = 1
        }
        XUtil.Get(urlStr, Constant.addSignatureByKeys(params), object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug) LogUtil.i("result = $result")
                // The keyboard is hidden and softInputAdjust cleared for every successful reply,
                // even one with no items.
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                //再次启动当前Activity不自动弹出键盘
                softInputAdjust = false
                //解析JSON结果成一个类
                list = parseSearchResults(result, isLoadMore)
                //设置Adapter
                if (list.isNotEmpty()) {
                    // A further page was already appended inside parseSearchResults, so
                    // setupSearchResultList only builds the adapter for a first page.
                    setupSearchResultList(isLoadMore)
                } else if (!isLoadMore) {
                    //没有搜索结果隐藏列表
                    findViewById<RecyclerView>(R.id.search_result_recyclerview).adapter = null
                    // refresh_layout is shown when a search has no results or fails; an empty
                    // further page keeps the results shown. It is hidden again when results are set.
                    findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                }

                // 结束刷新
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_search).isRefreshing = false
            }

            override fun onError(ex: Throwable, isCallback: Boolean) {
                super.onError(ex, isCallback)
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_search).isRefreshing = false
                // A failed further page keeps the results shown; the next end asks for it again.
                if (isLoadMore) {
                    // Undoes the increment made when the request was built, so currentPage again
                    // names the last page shown.
                    currentPage -= 1
                    return
                }
                //隐藏listview
                findViewById<RecyclerView>(R.id.search_result_recyclerview).adapter = null
                findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.VISIBLE
            }
        })
    }
    /**
     * 解析搜索列表
     * @param result json
     */
    private fun parseSearchResults(result: String, isLoadMore: Boolean): List<ResultItem> {
        // Collects the typed items of one page and, for a further page, also appends them to the
        // current adapter.
        val list = ArrayList<ResultItem>()
        try {
            val jsonObj = JSONObject(result).getJSONObject("result")
            val itemList = jsonObj.getJSONArray("search_result")
            // totalPage is read before the items, so a reply whose item list fails to parse still
            // updates it.
            totalPage = jsonObj.getInt("total_page")
            for (i in 0 until itemList.length()) {
                val item = itemList.getJSONObject(i)
                val resultItem: ResultItem
                // The type is chosen by the first key found, in the order bs_deleted, apk_md5,
                // cid; an item with more than one of them takes the earlier type, and an item with
                // none is dropped.
                when {
                    item.has("bs_deleted") -> {
                        resultItem = Gson().fromJson<SearchResultItemBs>(item.toString(), SearchResultItemBs::class.java)
                        (resultItem as SearchResultItemBs).appType = "bs"
                        list.add(resultItem)
                    }
                    item.has("apk_md5") -> {
                        resultItem = Gson().fromJson<SearchResultItem360>(item.toString(), SearchResultItem360::class.java)
                        (resultItem as SearchResultItem360).appType = "360"
                        list.add(resultItem)
                    }
                    item.has("cid") -> {
                        resultItem = Gson().fromJson<SearchResultItemBaidu>(item.toString(), SearchResultItemBaidu::class.java)
                        (resultItem as SearchResultItemBaidu).appType = "baidu"
                        list.add(resultItem)
                    }
                }
            }
            // A further page is appended to the adapter here rather than in setupSearchResultList;
            // with no adapter the page is parsed but not shown.
            if (isLoadMore) {
                if (searchResultAdapter != null) {
                    searchResultAdapter!!.appendSearchResults(list)
                }
            }
        } catch (e: JSONException) {
            // On a JSON error the items parsed so far are returned; if none were, a first page is
            // treated as having no results.
            e.printStackTrace()
        }
        return list
    }
    /**
     * 设置列表
     */
    private fun setupSearchResultList(isLoadMore: Boolean) {
        // Further pages return at once, since parseSearchResults already appended them.
        if (isLoadMore) return
        findViewById<RecyclerView>(R.id.search_result_recyclerview).layoutManager = LinearLayoutManager(this)
        // A fresh adapter replaces the old one on each first-page search or refresh, built from a
        // copy of list made by toMutableList.
        searchResultAdapter = AppListAdapter(this@AppSearchActivity, R.layout.item_app_list_search_result, list.toMutableList())
        findViewById<RecyclerView>(R.id.search_result_recyclerview).adapter = searchResultAdapter
        // Hides the no-results view that an earlier empty or failed search may have shown.
        findViewById<RelativeLayout>(R.id.refresh_layout).visibility = View.GONE
    }

    override fun finish() {
        // Passing 0 for both animations removes the closing transition when the screen finishes.
        super.finish()
        //禁用过度动画
        overridePendingTransition(0, 0)
    }
}
