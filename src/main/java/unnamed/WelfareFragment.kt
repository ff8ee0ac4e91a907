/*
 * Shows two lists in one RecyclerView behind two tabs: gift packages (tab 1, adapterLeft) and game
 * subscriptions (tab 2, adapterRight). loadData fetches one list per call and, when asked,
 * installs the matching adapter and records the tab. At start both lists are fetched but only the
 * gift adapter is installed. Tab clicks change the highlight at once, but the list changes only
 * when the reload's response arrives. Tab switches wait until each list has loaded once and no
 * pull refresh is pending. Only the gift list pages further on scroll, using the shared page,
 * totalPage and loadingMore fields.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.R.id as ViewIds
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.GameSubscriptionList
import com.mirino.appstore.util.GiftPackageList
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import java.util.ArrayList
import java.util.TreeMap

class WelfareFragment : BaseFragment() {

    /**
     * Subscription adapter, rebuilt on every subscription response.
     */
    private lateinit var adapterRight: WelfareAdapter

    /**
     * Gift adapter, rebuilt on each non-bottom gift response and extended by appendItems on bottom
     * loads; the scroll listener checks isInitialized before using it.
     */
    private lateinit var adapterLeft: WelfareAdapter

    /**
     * Both flags are only ever set to true, so once each list has loaded at least once the tab
     * guards stop blocking.
     */
    private var giftLoaded = false //礼包请求是否加载到了
    private var subscriptionLoaded = false //预约请求是否加载到了
    //更新UI中，不允许加载数据，切换tab时使用
    private var busy = false

    /**
     * Changed only when a response installs its adapter, so it names the list on screen rather
     * than the tab last clicked.
     */
    private var tabIndex = 1 //选中Tab： 1：礼包  2：预约
    private var totalPage = 0
    private var page = 0
    private var loadingMore = false
    /**
     * After a bottom load this holds only the newly fetched page, which is what gets appended to
     * adapterLeft.
     */
    private var giftList: List<GiftPackageList.GiftPackageResult> = ArrayList()
    private var subscriptionList: List<GameSubscriptionList.GameSubscriptionItem> = ArrayList()

    /**
     * One listener serves both tabs and the retry button and dispatches on the clicked view's id.
     */
    private val tabClickListener = View.OnClickListener { view ->
        when (view.id) {

            R.id.layout_welfare_tab_left -> {
                if (tabIndex == 1) return@OnClickListener
                if (!giftLoaded || !subscriptionLoaded) {
                    return@OnClickListener
                }
                if (busy) return@OnClickListener
                requireView().findViewById<TextView>(ViewIds.text_welfare_tab_left).setTextColor(Color.WHITE)
                // 0xccffffff is an ARGB white with alpha 0xcc and is too large for an Int literal,
                // so it is a Long and toInt keeps its 32 bits for setTextColor.
                requireView().findViewById<TextView>(ViewIds.text_welfare_tab_right).setTextColor(0xccffffff.toInt())
                requireView().findViewById<View>(ViewIds.indicator_tab_checked_left).visibility = View.VISIBLE
                requireView().findViewById<View>(ViewIds.indicator_tab_checked_right).visibility = View.INVISIBLE
                // Reloads the gift list and installs its adapter, which sets tabIndex to 1 once
                // the response arrives.
                loadData(true, Constant.RequestType.TOP_REFRESH, true)
            }

            R.id.layout_welfare_tab_right -> {
                if (tabIndex == 2) return@OnClickListener
                if (!giftLoaded || !subscriptionLoaded) {
                    return@OnClickListener
                }
                if (busy) return@OnClickListener
                requireView().findViewById<TextView>(ViewIds.text_welfare_tab_left).setTextColor(0xccffffff.toInt())
                requireView().findViewById<TextView>(ViewIds.text_welfare_tab_right).setTextColor(Color.WHITE)
                requireView().findViewById<View>(ViewIds.indicator_tab_checked_left).visibility = View.INVISIBLE
                requireView().findViewById<View>(ViewIds.indicator_tab_checked_right).visibility = View.VISIBLE
                loadData(false, Constant.RequestType.TOP_REFRESH, true)
            }

            // Retry reloads both lists but installs only the adapter of the tab on screen, so the
            // other list is refreshed in the background.
            R.id.btn_refresh_welfare -> {
                if (tabIndex == 1) {
                    loadData(true, Constant.RequestType.NORMAL, true)
                    loadData(false, Constant.RequestType.NORMAL, false)
                } else if (tabIndex == 2) {
                    loadData(true, Constant.RequestType.NORMAL, false)
                    loadData(false, Constant.RequestType.NORMAL, true)
                }
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welfare, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FrameLayout>(ViewIds.layout_welfare_tab_left).setOnClickListener(tabClickListener)
        requireView().findViewById<FrameLayout>(ViewIds.layout_welfare_tab_right).setOnClickListener(tabClickListener)
        requireView().findViewById<TextView>(ViewIds.btn_refresh_welfare).setOnClickListener(tabClickListener)

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh_welfare).setColorSchemeResources(R.color.swipe_color_1)
        requireView().findViewById<RecyclerView>(ViewIds.welfare_recyclerView).layoutManager = LinearLayoutManager(context)
        // Initial load: the gift list is installed, and the subscription list is fetched only so
        // it is ready for a tab switch.
        loadData(true, Constant.RequestType.NORMAL, true)
        loadData(false, Constant.RequestType.NORMAL, false)

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh_welfare).setOnRefreshListener {
            // busy blocks tab switches until a TOP_REFRESH response succeeds or fails. Those are
            // the only places it is cleared.
            busy = true
            // A pull refresh reloads only the list of the current tab and reinstalls its adapter.
            when (tabIndex) {
                1 -> {
                    loadData(true, Constant.RequestType.TOP_REFRESH, true)
                }

                2 -> {
                    loadData(false, Constant.RequestType.TOP_REFRESH, true)
                }

            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.welfare_recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastVisibleItem: Int = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ::adapterLeft.isInitialized) {
                    // Paging applies only to the gift list, once it has loaded. page and totalPage
                    // come from its pageBar, and new items go to adapterLeft.
                    if (lastVisibleItem + 1 == adapterLeft.itemCount) {
                        if (page >= totalPage) {
                            // no more pages
                            adapterLeft.setFooterState(2)
                        } else if (!loadingMore) {
                            // loading the next page, unless a bottom load is still in flight
                            adapterLeft.setFooterState(1)
                            // shouldUpdateAdapter defaults to false here; bottom responses only
                            // append to adapterLeft.
                            loadData(true, Constant.RequestType.BOT_REFRESH)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (recyclerView.layoutManager as LinearLayoutManager).let {
                    lastVisibleItem = it.findLastVisibleItemPosition()
                }
            }
        })


    }

    /**
     * isGift selects the endpoint and response type; shouldUpdateAdapter installs the new adapter
     * and sets tabIndex. Bottom loads are only started by the scroll listener, always for the gift
     * list.
     */
    private fun loadData(isGift: Boolean, requestType: Constant.RequestType, shouldUpdateAdapter: Boolean = false) {
        // Bottom loads show progress through the adapter footer, not the pull-to-refresh spinner.
        if (requestType != Constant.RequestType.BOT_REFRESH) {
            // Safe calls here, unlike requireView, do nothing when there is no view.
            view?.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh_welfare)?.isRefreshing = true
        }
        val map = TreeMap<String, String>()

        val userSign = SPUtil.get(context, "usersign", "") as String
        map["usersign"] = userSign
        map["api_identifier"] = "450"
        // Only gift bottom loads send a page number; other requests read paging from the
        // response's pageBar.
        if (requestType == Constant.RequestType.BOT_REFRESH) {
            loadingMore = true
            page++
            map["page"] = page.toString()
        }
        val params = Constant.addSignatureByKeys(map)
        XUtil.Get(if (isGift) "https://topics.example/api_gift/get_list" else "https://topics.example/app_api/game_subscribe_list", params, object : MyCallBack<String>() {
            override fun onSuccess(result: String) {
                // Cleared before the view check, so the bottom-load guard is released even when
                // the view is gone.
                if (requestType == Constant.RequestType.BOT_REFRESH) loadingMore = false
                if (view == null) return
                view?.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh_welfare)?.visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(ViewIds.refresh_layout_welfare).visibility = View.GONE
                if (isGift) {
                    giftLoaded = true
                    val data = Gson().fromJson(result, GiftPackageList::class.java)
                    giftList = data.result

                    // Only non-bottom gift responses reset paging from pageBar and rebuild
                    // adapterLeft; bottom responses keep the locally incremented page.
                    if (requestType != Constant.RequestType.BOT_REFRESH) {
                        val pageBar = data.pageBar ?: return
                        totalPage = pageBar.end_page
                        page = pageBar.index
                        // Built even when not installed, so scroll paging and later appends have
                        // an adapter to work on.
                        adapterLeft = WelfareAdapter(context, R.layout.item_gift_package, giftList)
                        if (shouldUpdateAdapter) {
                            requireView().findViewById<RecyclerView>(ViewIds.welfare_recyclerView).adapter = adapterLeft
                            tabIndex = 1
                        }
                    }


                } else {
                    subscriptionLoaded = true
                    val data = Gson().fromJson(result, GameSubscriptionList::class.java)
                    subscriptionList = data.result
                    adapterRight = WelfareAdapter(context, R.layout.item_game_subscription, subscriptionList = subscriptionList)
                    if (shouldUpdateAdapter) {
                        requireView().findViewById<RecyclerView>(ViewIds.welfare_recyclerView).adapter = adapterRight
                        tabIndex = 2
                    }
                    // Lets a background reload refresh the visible list. For example, the onResume
                    // call passes shouldUpdateAdapter false, yet if tabIndex is 2 and isReady() is
                    // true the new adapterRight is still installed here.
                    if (BaseApplication.isReady() && tabIndex == 2) {
                        requireView().findViewById<RecyclerView>(ViewIds.welfare_recyclerView).adapter = adapterRight
                    }
                }

                // Releases the tab-switch block set by the pull-refresh listener once a top
                // refresh completes.
                if (requestType == Constant.RequestType.TOP_REFRESH) {
                    busy = false
                }
                // Adds the page just fetched into giftList to the end of the gift adapter.
                if (requestType == Constant.RequestType.BOT_REFRESH) {
                    adapterLeft.appendItems(giftList)
                }
                view?.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh_welfare)?.isRefreshing = false
            }

            // A failure of either list, including a background one, hides the list and shows the
            // retry layout.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                if (requestType == Constant.RequestType.BOT_REFRESH) loadingMore = false
                if (requestType == Constant.RequestType.TOP_REFRESH) {
                    busy = false
                }
                view?.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh_welfare)?.isRefreshing = false
                view?.findViewById<SwipeRefreshLayout>(ViewIds.swiperefresh_welfare)?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(ViewIds.refresh_layout_welfare)?.visibility = View.VISIBLE
            }
        })
    }
    override fun onStart() {
        // The static HomeAdapter flag follows this fragment's started state, as in onStop.
        HomeAdapter.isAutoScrollEnabled = true
        super.onStart()
    }

    override fun onResume() {
        // Reloads subscriptions on every resume while isReady() holds; the result replaces the
        // visible list only when tab 2 is showing.
        if (BaseApplication.isReady()) {
            loadData(false, Constant.RequestType.NORMAL, false)
        }
        super.onResume()
    }

    override fun onStop() {
        HomeAdapter.isAutoScrollEnabled = false
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
