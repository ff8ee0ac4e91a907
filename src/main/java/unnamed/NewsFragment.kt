/*
 * Shows a paged news list in a RecyclerView wrapped in a SwipeRefreshLayout, fetched over HTTP and
 * parsed with Gson. Every load goes through requestNews. The first call in onViewCreated,
 * pull-to-refresh and the retry button issue a NORMAL request, which rebuilds the adapter and
 * takes page and totalPage from the response. The scroll listener issues a BOT_REFRESH request
 * once the last row is visible at rest, which advances page and appends the new rows. A failed
 * request hides the list and shows a retry layout instead.
 */
package unnamed

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.R.id as ViewIds
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.NewsList
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import org.xutils.common.util.LogUtil
import java.util.TreeMap

class NewsFragment : BaseFragment() {

    private var adapter: NewsListAdapter? = null

    /**
     * Last page number, taken from extra.totalpage on each NORMAL response; scrolling to the
     * bottom loads more only while page is below it.
     */
    private var totalPage = 0

    /**
     * Set from extra.index on NORMAL responses and incremented before each bottom request. For
     * example, with index 1 and totalpage 3, two bottom loads send page=2 and page=3, after which
     * page >= totalPage and the footer switches to state 2.
     */
    private var page = 0

    /**
     * True from the start of a bottom request until its callback runs, so an idle scroll at the
     * bottom cannot start a second one meanwhile.
     */
    private var loadingMore = false

    /**
     * Holds only the rows of the latest response; after a bottom load it contains just the new
     * page, not the whole list shown.
     */
    private lateinit var list: MutableList<NewsList.NewsItem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.btn_refresh).setOnClickListener {
            requestNews()
        }
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_news)!!.setColorSchemeResources(R.color.swipe_color_1)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_news)!!.setOnRefreshListener { requestNews() }
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view_news)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view_news)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Written in onScrolled and read when scrolling stops, so the bottom check uses the
            // last position seen during the scroll.
            private var lastVisibleItem: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Re-applies the rule from onSuccess: a first page of two or fewer rows is marked
                // as having nothing more to load.
                if (page == 1 && list.count() <= 2) {
                    adapter?.setNoMore(true)
                    adapter?.notifyDataSetChanged()
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // True when the last adapter position is on screen; while adapter is still
                    // null the comparison with null is false and nothing happens.
                    if (lastVisibleItem + 1 == adapter?.itemCount) {
                        if (page >= totalPage) {
                            // no more pages
                            adapter?.setFooterState(2)
                        } else if (!loadingMore) {
                            // loading the next page, unless a bottom load is still in flight
                            adapter?.setFooterState(1)
                            requestNews(Constant.RequestType.BOT_REFRESH)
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
        requestNews()
    }

    /**
     * Defaults to NORMAL, the type used by every caller except the scroll listener.
     */
    private fun requestNews(type: Constant.RequestType = Constant.RequestType.NORMAL) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_news).isRefreshing = true
        // A TreeMap keeps the parameters in key order when they are passed to the signing helper.
        val map = TreeMap<String, String>()
        val userSign = SPUtil.get(context, "usersign", "") as String
        map["usersign"] = userSign
        map["api_identifier"] = "450"
        // Only bottom loads send a page number; NORMAL requests omit it and read the current page
        // back from the response.
        if (type == Constant.RequestType.BOT_REFRESH) {
            loadingMore = true
            page++
            map["page"] = page.toString()
        }
        val params = Constant.addApiIdentifierSignature(map)
        XUtil.Get("https://news-api.example/newsList.html", params, object : MyCallBack<String>() {
            override fun onSuccess(result: String?) {
                // Cleared before the view check, so a response that arrives after the view is gone
                // still releases the bottom-load guard.
                if (type == Constant.RequestType.BOT_REFRESH) loadingMore = false
                // requireView throws once the view is destroyed, so the callback stops here.
                if (view == null) return
                if (BaseApplication.isDebug()) {
                    LogUtil.i(result)
                }
                Gson().fromJson(result, NewsList::class.java).also { newsInfo ->
                    list = newsInfo.result
                    if (type == Constant.RequestType.BOT_REFRESH) {
                        // Appends only the new page to the existing adapter and returns early, so
                        // page keeps its locally incremented value instead of being reset from
                        // extra.
                        adapter?.appendItems(list)
                        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_news).isRefreshing = false
                        return
                    }
                    // Paging state, the new adapter and the switch from the retry layout back to
                    // the list all depend on extra being present.
                    if (newsInfo.extra != null) {
                        totalPage = newsInfo.extra!!.totalpage
                        page = newsInfo.extra!!.index
                        // A fresh adapter replaces any earlier one, dropping rows added by bottom
                        // loads.
                        adapter = NewsListAdapter(context, list)
                        requireView().findViewById<RecyclerView>(ViewIds.recycler_view_news)!!.adapter = adapter
                        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_news).isRefreshing = false
                        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_news).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(ViewIds.refresh_layout).visibility = View.GONE
                        if (page == 1 && list.size <= 2) {
                            adapter?.setNoMore(true)
                            adapter?.notifyDataSetChanged()
                        }
                    }

                }
            }

            // The same cleanup order as in onSuccess: release the guard first, then touch views
            // only while the view exists.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                if (type == Constant.RequestType.BOT_REFRESH) loadingMore = false
                if (view == null) return
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_news).isRefreshing = false
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout_news).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(ViewIds.refresh_layout).visibility = View.VISIBLE
            }

        })
    }

    override fun onStart() {
        // HomeAdapter's static flag is on only while this fragment is started and is cleared again
        // in onStop.
        HomeAdapter.isAutoScrollEnabled = true
        super.onStart()
    }

    override fun onStop() {
        HomeAdapter.isAutoScrollEnabled = false
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
