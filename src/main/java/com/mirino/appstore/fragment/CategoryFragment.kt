/*
 * Shows three horizontal game lists, each filled by its own signed GET request to one shared list
 * endpoint; the three differ only in list_name, response bean class, beanMap key and the section
 * of the layout they draw into. onCreateView starts all three loads and labels each section. Each
 * success callback stores its list in beanMap under a fixed key, builds a new AppListAdapter2 over
 * that shared map and shows the list in place of its refresh layout; a null bean or an error does
 * the reverse. Clicks on a refresh layout or a show-more text go by the view's tag to reload that
 * section, and show-more also opens CategoryListActivity.
 */
package com.mirino.appstore.fragment

import android.content.Intent
import android.os.Bundle
import android.support.annotation.Keep
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.activity.AppDetailActivity
import com.mirino.appstore.activity.CategoryListActivity
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.AppBean
import com.mirino.appstore.util.BlueStacksGameFirstBean
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.LatestGameFirstBean
import com.mirino.appstore.util.OnlineGameRecommendBean
import com.mirino.appstore.util.XUtil
import java.util.TreeMap
import org.json.JSONException
import org.xutils.common.util.LogUtil
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import unnamed.AppListAdapter2
import unnamed.BaseFragment
import unnamed.HomeAdapter
import com.google.gson.Gson

@ContentView(R.layout.fragment_category_list)
@Keep
class CategoryFragment : BaseFragment() {
    /**
     * The three sections reuse the same child ids, so each injected field names the container with
     * parentId as well. That is how, for example, bsList and latestList resolve to two different
     * recycler_view_horizontal views.
     */
    @ViewInject(parentId = R.id.bluestack_games, value = R.id.recycler_view_horizontal)
    private lateinit var bsList: RecyclerView

    @ViewInject(parentId = R.id.latest_games, value = R.id.recycler_view_horizontal)
    private lateinit var latestList: RecyclerView

    @ViewInject(parentId = R.id.web_games, value = R.id.recycler_view_horizontal)
    private lateinit var onlineList: RecyclerView

    @ViewInject(parentId = R.id.bluestack_games, value = R.id.daily_recommend_text)
    private lateinit var titleBs: TextView

    @ViewInject(parentId = R.id.latest_games, value = R.id.daily_recommend_text)
    private lateinit var titleLatest: TextView

    @ViewInject(parentId = R.id.web_games, value = R.id.daily_recommend_text)
    private lateinit var titleOnline: TextView

    @ViewInject(parentId = R.id.bluestack_games, value = R.id.show_more_app_button_text)
    private lateinit var showMoreBs: TextView

    @ViewInject(parentId = R.id.latest_games, value = R.id.show_more_app_button_text)
    private lateinit var showMoreLatest: TextView

    @ViewInject(parentId = R.id.web_games, value = R.id.show_more_app_button_text)
    private lateinit var showMoreOnline: TextView

    @ViewInject(parentId = R.id.bluestack_games, value = R.id.tittle_division_icon)
    private lateinit var iconBs: ImageView

    @ViewInject(parentId = R.id.latest_games, value = R.id.tittle_division_icon)
    private lateinit var iconLatest: ImageView

    @ViewInject(parentId = R.id.web_games, value = R.id.tittle_division_icon)
    private lateinit var iconOnline: ImageView

    @ViewInject(parentId = R.id.bluestack_games, value = R.id.refresh_layout)
    private lateinit var refreshLayoutBs: RelativeLayout

    @ViewInject(parentId = R.id.latest_games, value = R.id.refresh_layout)
    private lateinit var refreshLayoutLatest: RelativeLayout

    @ViewInject(parentId = R.id.web_games, value = R.id.refresh_layout)
    private lateinit var refreshLayoutOnline: RelativeLayout

    /**
     * Shared by all three adapters. It opens the detail screen with the tapped appId and platform
     * "all"; when the fragment has no context, the safe call skips the launch.
     */
    var listener : AppListAdapter2.OnItemClickListener = object : AppListAdapter2.OnItemClickListener {
        override fun onItemClick(view: View, position: Int, appId: Int) {
            context?.startActivity(Intent(context, AppDetailActivity::class.java)
                    .putExtra("appId", appId)
                    .putExtra("platform", "all"))
        }
    }
    /**
     * Keys "7", "8" and "9" hold the first, latest and online lists. A value is null when the
     * response lacks the nested result path. Each adapter gets the whole map plus its own key.
     */
    private val beanMap = hashMapOf<String, List<AppBean>?>()

    override fun onStart() {
        // The static flag on HomeAdapter is true from onStart until onStop, when it goes back to
        // false.
        HomeAdapter.isAutoScrollEnabled = true
        super.onStart()
    }

    override fun onStop() {
        HomeAdapter.isAutoScrollEnabled = false
        super.onStop()
    }

    @Keep
    private fun getAndSetBsApps(){
        // TreeMap iterates keys in sorted order (list_name, num_per_page, page_num, partner),
        // whatever order they are put in, before the map goes to Constant.addSignatureByKeys. The
        // request asks for page 1 with 20 items.
        val map = TreeMap<String, String>().apply {
            put("partner", "bscn")
            put("page_num", "1")
            put("num_per_page", "20")
            put("list_name", "bluestacks_game_first")
        }


        XUtil.Get("https://appstore.example/bs/get_app_center_home_data_by_list", Constant.addSignatureByKeys(map), object : MyCallBack<String>() {
            @Throws(JSONException::class)
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug) {
                    LogUtil.i("result = $result")
                }
                // Gson returns null for an empty body, and that case takes the else branch.
                // Malformed JSON throws from fromJson instead of reaching either branch.
                val bean = Gson().fromJson(result, BlueStacksGameFirstBean::class.java)
                if (bean != null) {
                    // A non-null bean can still yield null data here. That null is stored under
                    // key "7" and the list is still made visible.
                    val data = bean.result?.bluestacks_game_first?.data
                    beanMap["7"]= data

                    // Each successful load replaces both the layout manager and the adapter, so a
                    // reload drops the old adapter rather than updating it.
                    bsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    bsList.adapter = AppListAdapter2(beanMap, "7").apply {
                        setListener(listener)
                    }

                    // The list and its refresh layout are always set to opposite visibilities, so
                    // only one of them shows in a section at a time.
                    bsList.visibility = View.VISIBLE
                    refreshLayoutBs.visibility = View.GONE
                } else {
                    bsList.visibility = View.GONE
                    refreshLayoutBs.visibility = View.VISIBLE
                }
            }

            // On failure the refresh layout appears, and tapping it calls getAndSetBsApps again
            // through onClick.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                LogUtil.i("ex = $ex")
                bsList.visibility = View.GONE
                refreshLayoutBs.visibility = View.VISIBLE
            }
        })
    }

    @Keep
    private fun getAndSetLatestApps(){
        // Same request as getAndSetBsApps except for list_name, so only that value picks which
        // list the server returns.
        val map = TreeMap<String, String>().apply {
            put("partner", "bscn")
            put("page_num", "1")
            put("num_per_page", "20")
            put("list_name", "latest_game_first")
        }

        XUtil.Get("https://appstore.example/bs/get_app_center_home_data_by_list", Constant.addSignatureByKeys(map), object : MyCallBack<String>() {
            @Throws(JSONException::class)
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug) {
                    LogUtil.i("result = $result")
                }
                // Parsed into LatestGameFirstBean, and its data is stored under key "8" for the
                // second section.
                val bean = Gson().fromJson(result, LatestGameFirstBean::class.java)
                if (bean != null) {
                    val data = bean.result?.latest_game_first?.data
                    beanMap["8"]= data

                    latestList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    latestList.adapter = AppListAdapter2(beanMap, "8").apply {
                        setListener(listener)
                    }

                    latestList.visibility = View.VISIBLE
                    refreshLayoutLatest.visibility = View.GONE
                } else {
                    latestList.visibility = View.GONE
                    refreshLayoutLatest.visibility = View.VISIBLE
                }
            }

            // Shows the latest section's refresh layout, so a tap on it reloads only this list.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                LogUtil.i("ex = $ex")
                latestList.visibility = View.GONE
                refreshLayoutLatest.visibility = View.VISIBLE
            }
        })
    }

    @Keep
    private fun getAndSetOnlineApps() {
        // Same parameters again, with list_name online_game_recommend.
        val map = TreeMap<String, String>().apply {
            put("partner", "bscn")
            put("page_num", "1")
            put("num_per_page", "20")
            put("list_name", "online_game_recommend")
        }

        XUtil.Get("https://appstore.example/bs/get_app_center_home_data_by_list", Constant.addSignatureByKeys(map), object : MyCallBack<String>() {
            @Throws(JSONException::class)
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug) {
                    LogUtil.i("result = $result")
                }
                // Parsed into OnlineGameRecommendBean, and its data is stored under key "9" for
                // the third section.
                val bean = Gson().fromJson(result, OnlineGameRecommendBean::class.java)
                if (bean != null) {
                    val data = bean.result?.online_game_recommend?.data
                    beanMap["9"]= data

                    onlineList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    onlineList.adapter = AppListAdapter2(beanMap, "9").apply {
                        setListener(listener)
                    }

                    onlineList.visibility = View.VISIBLE
                    refreshLayoutOnline.visibility = View.GONE
                } else {
                    onlineList.visibility = View.GONE
                    refreshLayoutOnline.visibility = View.VISIBLE
                }
            }

            // Shows the online section's refresh layout, so a tap on it reloads only this list.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
                LogUtil.i("ex = $ex")
                onlineList.visibility = View.GONE
                refreshLayoutOnline.visibility = View.VISIBLE
            }
        })
    }

    @Keep
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The lateinit view fields are first read after this call; reading one before it is set
        // throws UninitializedPropertyAccessException.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        getAndSetBsApps()
        getAndSetLatestApps()
        getAndSetOnlineApps()
        // Each title string is reused below as the tag of the same section's show-more text and
        // refresh layout.
        titleBs.text = "\u84dd\u53e0\u6e38\u620f"
        titleLatest.text = "\u6700\u65b0\u6e38\u620f"
        titleOnline.text = "\u7f51\u7edc\u6e38\u620f"

        showMoreBs.text = "\u663e\u793a\u5168\u90e8"
        showMoreLatest.text = "\u663e\u793a\u5168\u90e8"
        showMoreOnline.text = "\u663e\u793a\u5168\u90e8"

        // onClick compares these tags against literal strings. Changing a tag here without
        // changing the matching case there leaves the click with no effect.
        showMoreBs.tag = "\u84dd\u53e0\u6e38\u620f"
        showMoreLatest.tag = "\u6700\u65b0\u6e38\u620f"
        showMoreOnline.tag = "\u7f51\u7edc\u6e38\u620f"

        refreshLayoutBs.tag = "\u84dd\u53e0\u6e38\u620f"
        refreshLayoutLatest.tag = "\u6700\u65b0\u6e38\u620f"
        refreshLayoutOnline.tag = "\u7f51\u7edc\u6e38\u620f"

        // Each section gets its own divider drawable, numbered 1 to 3 in section order.
        iconBs.setImageResource(R.drawable.icon_tittle_division1)
        iconLatest.setImageResource(R.drawable.icon_tittle_division2)
        iconOnline.setImageResource(R.drawable.icon_tittle_division3)
        return view
    }

    /**
     * parentId and value pair up by index, giving six bindings: the three refresh layouts first,
     * then the three show-more texts. The repeated parent ids are needed to keep the two arrays
     * aligned.
     */
    @Event(parentId = [R.id.bluestack_games, R.id.latest_games, R.id.web_games,
        R.id.bluestack_games, R.id.latest_games, R.id.web_games],
            value = [R.id.refresh_layout, R.id.refresh_layout, R.id.refresh_layout,
                    R.id.show_more_app_button_text,R.id.show_more_app_button_text,R.id.show_more_app_button_text])
    @Keep
    private fun onClick(view: View) {
        // The id tells a refresh tap from a show-more tap, and the tag then tells which section
        // was tapped.
        when (view.id) {
            R.id.refresh_layout -> {
                // The cast assumes a String tag, which onCreateView sets on all six bound views. A
                // tag matching no case does nothing.
                when (view.tag as String) {
                    "\u84dd\u53e0\u6e38\u620f" -> getAndSetBsApps()
                    "\u6700\u65b0\u6e38\u620f" -> getAndSetLatestApps()
                    "\u7f51\u7edc\u6e38\u620f" -> getAndSetOnlineApps()
                }
            }

            // For example, tapping the latest section's show-more text opens CategoryListActivity
            // with CategoryName set to that tag, then calls getAndSetLatestApps.
            R.id.show_more_app_button_text -> {
                when (view.tag as String) {
                    "\u6700\u65b0\u6e38\u620f", "\u7f51\u7edc\u6e38\u620f", "\u84dd\u53e0\u6e38\u620f" ->
                        startActivity(Intent(context, CategoryListActivity::class.java)
                                .putExtra("CategoryName", view.tag as String))
                }
                // The matching list is reloaded as well
                when (view.tag as String) {
                    "\u84dd\u53e0\u6e38\u620f" -> getAndSetBsApps()
                    "\u6700\u65b0\u6e38\u620f" -> getAndSetLatestApps()
                    "\u7f51\u7edc\u6e38\u620f" -> getAndSetOnlineApps()
                }
            }
        }
    }
}
