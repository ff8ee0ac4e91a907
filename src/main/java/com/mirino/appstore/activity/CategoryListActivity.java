/*
 * Loads and shows one app list chosen by the category name in the launching intent: either the
 * past daily recommendations or one of several named home lists. Every load goes through
 * loadCategory, which onCreate calls directly and the pull-to-refresh gesture and refresh button
 * reach through reload. It turns on the refresh indicator, sets the title and sends a signed GET;
 * the callback parses the JSON with Gson into the bean field for that list, builds an
 * AppListAdapter from it and attaches it to the RecyclerView. On error the list is hidden and the
 * refresh layout shown instead. onStart separately matches the download red dot to the shared
 * download map.
 */
package com.mirino.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.appstore.BaseApplication;
import com.mirino.appstore.R;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.AppListBean;
import com.mirino.appstore.util.BestsellerBean;
import com.mirino.appstore.util.BlueStacksGameFirstBean;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.FlagList;
import com.mirino.appstore.util.HotListBean;
import com.mirino.appstore.util.LastsRecommendJsonBean;
import com.mirino.appstore.util.LatestGameFirstBean;
import com.mirino.appstore.util.OnlineGameRecommendBean;
import com.mirino.appstore.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.xutils.common.util.LogUtil;

import unnamed.AppListAdapter;
import com.google.gson.Gson;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 *  @description 分类列表页：按传入的分类名称加载应用列表
 */
public final class CategoryListActivity extends AppCompatActivity {

    /**
     * Parsed responses, one field per list type. Each is set only by the success callback for its
     * list, and the category comes from the same intent on every load, so at most the one matching
     * that category ever becomes non-null.
     */
    private BlueStacksGameFirstBean bsFirstBean;
    private LatestGameFirstBean latestFirstBean;
    private OnlineGameRecommendBean onlineBean;
    private HotListBean hotListBean;
    private BestsellerBean bestsellerBean;
    private AppListBean appListBean;
    private LastsRecommendJsonBean lastsRecommendJsonBean;
    /**
     * Adapter for the list now shown; a new instance replaces it on every successful load.
     */
    private AppListAdapter adapter;
    private HashMap viewCache;

    /**
     * Used by the refresh gesture and the refresh button; it repeats the full load, so a new
     * request is sent even while an earlier one is still pending.
     */
    public final void reload() {
        loadCategory();
    }

    /**
     * Returns the field as is, even when it is null; in that case it is first passed to Intrinsics.throwUninitializedPropertyAccessException. The
     * field stays null until a response for this list has been parsed.
     */
    public final BlueStacksGameFirstBean getBsFirstBean() {
        BlueStacksGameFirstBean bean = this.bsFirstBean;
        if (bean == null) {
            // The Kotlin runtime call throws UninitializedPropertyAccessException, so the return
            // is reached only with a non-null bean; every getter in this class follows the same
            // pattern.
            Intrinsics.throwUninitializedPropertyAccessException("bsFirstBean");
        }
        return bean;
    }

    public final void setBsFirstBean(BlueStacksGameFirstBean bean) {
        this.bsFirstBean = bean;
    }

    public final LatestGameFirstBean getLatestFirstBean() {
        LatestGameFirstBean bean = this.latestFirstBean;
        if (bean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("latestFirstBean");
        }
        return bean;
    }

    public final void setLatestFirstBean(LatestGameFirstBean bean) {
        this.latestFirstBean = bean;
    }

    public final OnlineGameRecommendBean getOnlineBean() {
        OnlineGameRecommendBean bean = this.onlineBean;
        if (bean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onlineBean");
        }
        return bean;
    }

    public final void setOnlineBean(OnlineGameRecommendBean bean) {
        this.onlineBean = bean;
    }

    public final HotListBean getHotListBean() {
        HotListBean bean = this.hotListBean;
        if (bean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hotListBean");
        }
        return bean;
    }

    public final void setHotListBean(HotListBean bean) {
        this.hotListBean = bean;
    }

    public final BestsellerBean getBestsellerBean() {
        BestsellerBean bean = this.bestsellerBean;
        if (bean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bestsellerBean");
        }
        return bean;
    }

    public final void setBestsellerBean(BestsellerBean bean) {
        this.bestsellerBean = bean;
    }

    public final AppListBean getAppListBean() {
        AppListBean bean = this.appListBean;
        if (bean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appListBean");
        }
        return bean;
    }

    public final void setAppListBean(AppListBean bean) {
        this.appListBean = bean;
    }

    public final LastsRecommendJsonBean getLastsRecommendJsonBean() {
        LastsRecommendJsonBean bean = this.lastsRecommendJsonBean;
        if (bean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lastsRecommendJsonBean");
        }
        return bean;
    }

    public final void setLastsRecommendJsonBean(LastsRecommendJsonBean bean) {
        this.lastsRecommendJsonBean = bean;
    }

    public final AppListAdapter getAdapter() {
        AppListAdapter listAdapter = this.adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return listAdapter;
    }

    public final void setAdapter(AppListAdapter listAdapter) {
        this.adapter = listAdapter;
    }

    /**
     * One listener serves the back, refresh and download-list views and picks its action by view
     * id; any other id does nothing.
     */
    private final android.view.View.OnClickListener clickListener = (android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
        public final void onClick(View view) {
            // Kotlin null check on the clicked view; throws IllegalStateException if it is null.
            Intrinsics.checkExpressionValueIsNotNull(view, "it");
            int i = view.getId();
            switch (i) {
                case R.id.back_btn_category_list:
                    onBackPressed();
                    break;
                case R.id.btn_refresh_category_list:
                    reload();
                    break;
                case R.id.download_list:
                    // Opens the download list screen on top of this one.
                    startActivity(new Intent(CategoryListActivity.this, DownloadListActivity.class));
                    break;
            }
        }
    });


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewCached call, since the lookups read from this layout.
        setContentView(R.layout.activity_app_category_list);

        ((SwipeRefreshLayout) findViewCached(R.id.swipe_refresh_layout_category_list)).setColorSchemeResources(R.color.swipe_color_1);
        ((SwipeRefreshLayout) findViewCached(R.id.swipe_refresh_layout_category_list)).setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) (new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public final void onRefresh() {
                // The pull gesture reloads the same category by the same path as the refresh
                // button.
                reload();
            }
        }));


        ((ImageView) findViewCached(R.id.back_btn_category_list)).setOnClickListener(clickListener);
        ((ImageView) findViewCached(R.id.download_list)).setOnClickListener(clickListener);
        ((TextView) findViewCached(R.id.btn_refresh_category_list)).setOnClickListener(clickListener);

        // First load; loadCategory itself switches the refresh indicator on.
        loadCategory();
    }

    /**
     * Reads the category name from the intent again each time, so a reload always repeats the
     * first category. The name must be present: a null value skips the first branch and then fails
     * the Kotlin null check with IllegalStateException.
     */
    private void loadCategory() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.swipe_refresh_layout_category_list);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipe_refresh_layout_category_list");
        // The callbacks below turn this off once a list is attached or the request fails.
        swipeRefreshLayout.setRefreshing(true);
        String tittle = getIntent().getStringExtra("CategoryName");
        // The hash comparison is a fast check before equals; only the exact past-recommendations
        // title takes this branch, and every other name goes to the named-list request.
        if (tittle != null && tittle.hashCode() == 754524295 && tittle.equals("往期推荐")) {
            TextView textView = (TextView) findViewCached(R.id.tittle_category_list);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tittle_category_list");
            textView.setText("往期推荐");
            loadLastDailyRecommend();
        } else {
            TextView tittle_category_list = (TextView) findViewCached(R.id.tittle_category_list);
            Intrinsics.checkExpressionValueIsNotNull(tittle_category_list, "tittle_category_list");
            tittle_category_list.setText(tittle);
            Intrinsics.checkExpressionValueIsNotNull(tittle, "tittle");
            loadListByName(tittle);
        }
    }

    /**
     * Runs each time the screen becomes visible, so the red dot reflects downloads changed on
     * other screens.
     */
    public void onStart() {
        super.onStart();
        ImageView imageView = (ImageView) findViewCached(R.id.red_dot);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "red_dot");
        // 4 is View.INVISIBLE: the dot is hidden first and shown again only if a matching download
        // is found.
        imageView.setVisibility(4);
        if ((!MainActivity.Companion.getDownloadItems().isEmpty())) {
            // Reads the download map shared through MainActivity's companion; the dot turns on if
            // any item has button state 2 or 3, and further matches only repeat the same call.
            for (DownloadItem downloadItem : MainActivity.Companion.getDownloadItems().values()) {
                if ((downloadItem.getBtnState() == 2) || downloadItem.getBtnState() == 3) {
                    ImageView imageView2 = (ImageView) findViewCached(R.id.red_dot);
                    Intrinsics.checkExpressionValueIsNotNull(imageView2, "red_dot");
                    // 0 is View.VISIBLE.
                    imageView2.setVisibility(0);
                }
            }
        }
    }

    private void loadLastDailyRecommend() {
        // A TreeMap keeps the parameters in key order when they are passed to addSignatureByKeys,
        // and the map it returns is what gets sent.
        TreeMap treeMap = new TreeMap();
        Map map = (Map) treeMap;
        // Always asks for the first page of 20 entries.
        map.put("page_num", "1");
        map.put("num_per_page", "20");
        XUtil.INSTANCE.Get("https://api.appstore.example/bs/last_daily_recommend", (Map) Constant.INSTANCE.addSignatureByKeys(treeMap),
                (org.xutils.common.Callback.CommonCallback) (new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                super.onSuccess(result);
                // The full response body is logged only when BaseApplication reports debug mode.
                if (BaseApplication.Companion.isDebug()) {
                    LogUtil.i("result = " + result);
                }
                // Shows the list and removes the refresh layout (8 is View.GONE) before parsing,
                // so these changes hold even when the result turns out to be missing.
                RecyclerView view = (RecyclerView) findViewCached(R.id.recycler_view_category_list);
                Intrinsics.checkExpressionValueIsNotNull(view, "recycler_view_category_list");
                view.setVisibility(0);
                RelativeLayout refreshLayout = (RelativeLayout) findViewCached(R.id.refresh_layout_category_list);
                Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "refresh_layout_category_list");
                refreshLayout.setVisibility(8);

                // A new Gson instance maps the whole body onto the bean; malformed JSON makes Gson
                // throw JsonSyntaxException here, inside the callback.
                setLastsRecommendJsonBean((LastsRecommendJsonBean) (new Gson()).fromJson(result, LastsRecommendJsonBean.class));
                RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.recycler_view_category_list);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view_category_list");
                // A new vertical layout manager is set on every load and replaces the previous
                // one.
                recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(CategoryListActivity.this)));

                LastsRecommendJsonBean.ResultLastsRecommend recommendResult = getLastsRecommendJsonBean().getResult();
                // With a null result the method ends here: no adapter is attached and the refresh
                // indicator stays on.
                if (recommendResult != null) {
                    // The past-recommendation data goes in the fifth argument with an empty list
                    // in the fourth, the reverse of the named lists below; 1500 goes in the second
                    // argument, where the named lists pass a row layout.
                    setAdapter(new AppListAdapter(CategoryListActivity.this, 1500, new ArrayList<>(), CollectionsKt.emptyList(), recommendResult.getData(),
                            (ImageView) findViewCached(R.id.red_dot), false, false));

                    RecyclerView listView = (RecyclerView) findViewCached(R.id.recycler_view_category_list);
                    Intrinsics.checkExpressionValueIsNotNull(listView, "recycler_view_category_list");
                    listView.setAdapter((RecyclerView.Adapter) getAdapter());
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.swipe_refresh_layout_category_list);
                    Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipe_refresh_layout_category_list");
                    // Only this branch ends the refresh animation after a successful
                    // past-recommendations load.
                    swipeRefreshLayout.setRefreshing(false);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Intrinsics.checkParameterIsNotNull(ex, "ex");
                super.onError(ex, isOnCallback);
                RelativeLayout refreshLayout = (RelativeLayout) findViewCached(R.id.refresh_layout_category_list);
                Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "refresh_layout_category_list");
                // On failure the refresh layout (0, visible) takes the place of the list (8, gone)
                // and the spinner stops; pulling again or pressing the refresh button repeats the
                // load.
                refreshLayout.setVisibility(0);
                RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.recycler_view_category_list);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view_category_list");
                recyclerView.setVisibility(8);
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.swipe_refresh_layout_category_list);
                Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipe_refresh_layout_category_list");
                swipeRefreshLayout.setRefreshing(false);
            }
        }));
    }

    /**
     * Maps the category name to the server's list_name and fetches the first 20 entries. The name
     * is final because the callback switches on it again to choose the matching bean type.
     */
    private void loadListByName(final String name) {
        TreeMap paramMap = new TreeMap();
        Map params = (Map) paramMap;
        // Fixed partner and paging parameters sent with every named-list request.
        params.put("partner", "bscn");
        params.put("page_num", "1");
        params.put("num_per_page", "20");
        switch (name) {
            case "蓝叠游戏":
                params.put("list_name", "bluestacks_game_first");
                break;
            case "热门游戏":
                params.put("list_name", "hot_list");
                break;
            case "畅销游戏":
                params.put("list_name", "sell_well_list");
                break;
            case "网络游戏":
                params.put("list_name", "online_game_recommend");
                break;
            case "最新游戏":
                params.put("list_name", "app_list");
                break;
            // These two keys differ only by a trailing space: without it the request asks for
            // app_list, with it for latest_game_first, and the callback repeats the same split.
            case "最新游戏 ":
                params.put("list_name", "latest_game_first");
                break;
            // An unknown name sends the request with no list_name parameter.
            default:
                break;
        }

        XUtil.INSTANCE.Get("https://api.appstore.example/bs/get_app_center_home_data_by_list",
                (Map) Constant.INSTANCE.addSignatureByKeys(paramMap), (org.xutils.common.Callback.CommonCallback) (new MyCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        super.onSuccess(result);
                        if (BaseApplication.Companion.isDebug()) {
                            LogUtil.i("result = " + result);
                        }

                        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.recycler_view_category_list);
                        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view_category_list");
                        recyclerView.setVisibility(0);
                        RelativeLayout refreshLayout = (RelativeLayout) findViewCached(R.id.refresh_layout_category_list);
                        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "refresh_layout_category_list");
                        refreshLayout.setVisibility(8);
                        // A missing result or list leaves the screen as it is
                        switch (name) {
                            // Each case parses into its own bean type and takes the FlagList under
                            // that list's own key; break goes on to attach the adapter, while
                            // return leaves the method before the layout manager, adapter and
                            // refresh indicator are touched.
                            case "蓝叠游戏": {
                                setBsFirstBean((BlueStacksGameFirstBean) (new Gson()).fromJson(result, BlueStacksGameFirstBean.class));
                                BlueStacksGameFirstBean.ResultBeanBlueStacksGameFirst listResult = getBsFirstBean().getResult();
                                if (listResult != null) {
                                    FlagList bluestacks_game_first = listResult.getBluestacks_game_first();
                                    if (bluestacks_game_first != null) {
                                        // Named lists use the row layout without numbers and pass
                                        // their data in the fourth argument with an empty fifth
                                        // list; the other cases follow this pattern.
                                        setAdapter(new AppListAdapter(CategoryListActivity.this, R.layout.item_app_list_without_number, new ArrayList<>(),
                                                bluestacks_game_first.getData(), CollectionsKt.emptyList(), (ImageView) findViewCached(R.id.red_dot), false, false));
                                        break;
                                    }
                                }
                                return;
                            }
                            case "热门游戏": {
                                setHotListBean((HotListBean) (new Gson()).fromJson(result, HotListBean.class));
                                HotListBean.ResultBeanHotList listResult = getHotListBean().getResult();
                                if (listResult != null) {
                                    FlagList hot_list = listResult.getHot_list();
                                    if (hot_list != null) {
                                        setAdapter(new AppListAdapter(CategoryListActivity.this, R.layout.item_app_list_without_number, new ArrayList<>(),
                                                hot_list.getData(), CollectionsKt.emptyList(), (ImageView) findViewCached(R.id.red_dot), false, false));
                                        break;
                                    }
                                }
                                return;
                            }
                            case "畅销游戏": {
                                setBestsellerBean((BestsellerBean) (new Gson()).fromJson(result, BestsellerBean.class));
                                BestsellerBean.ResultBeanBestseller listResult = getBestsellerBean().getResult();
                                if (listResult != null) {
                                    FlagList sell_well_list = listResult.getSell_well_list();
                                    if (sell_well_list != null) {
                                        setAdapter(new AppListAdapter(CategoryListActivity.this, R.layout.item_app_list_without_number, new ArrayList<>(),
                                                sell_well_list.getData(), CollectionsKt.emptyList(), (ImageView) findViewCached(R.id.red_dot), false, false));
                                        break;
                                    }
                                }
                                return;
                            }
                            case "网络游戏": {
                                setOnlineBean((OnlineGameRecommendBean) (new Gson()).fromJson(result, OnlineGameRecommendBean.class));
                                OnlineGameRecommendBean.ResultBeanOnlineGameRecommend listResult = getOnlineBean().getResult();
                                if (listResult != null) {
                                    FlagList online_game_recommend = listResult.getOnline_game_recommend();
                                    if (online_game_recommend != null) {
                                        setAdapter(new AppListAdapter(CategoryListActivity.this, R.layout.item_app_list_without_number, new ArrayList<>(),
                                                online_game_recommend.getData(), CollectionsKt.emptyList(), (ImageView) findViewCached(R.id.red_dot), false, false));
                                        break;
                                    }
                                }
                                return;
                            }
                            case "最新游戏": {
                                setAppListBean((AppListBean) (new Gson()).fromJson(result, AppListBean.class));
                                AppListBean.ResultBeanAppList listResult = getAppListBean().getResult();
                                if (listResult != null) {
                                    FlagList app_list = listResult.getApp_list();
                                    if (app_list != null) {
                                        setAdapter(new AppListAdapter(CategoryListActivity.this, R.layout.item_app_list_without_number, new ArrayList<>(),
                                                app_list.getData(), CollectionsKt.emptyList(), (ImageView) findViewCached(R.id.red_dot), false, false));
                                        break;
                                    }
                                }
                                return;
                            }
                            // Variant with a trailing space, matched to latest_game_first just as
                            // in the request switch.
                            case "最新游戏 ": {
                                setLatestFirstBean((LatestGameFirstBean) (new Gson()).fromJson(result, LatestGameFirstBean.class));
                                LatestGameFirstBean.ResultBeanLatestGameFirst listResult = getLatestFirstBean().getResult();
                                if (listResult != null) {
                                    FlagList latest_game_first = listResult.getLatest_game_first();
                                    if (latest_game_first != null) {
                                        setAdapter(new AppListAdapter(CategoryListActivity.this, R.layout.item_app_list_without_number, new ArrayList<>(),
                                                latest_game_first.getData(), CollectionsKt.emptyList(), (ImageView) findViewCached(R.id.red_dot), false, false));
                                        break;
                                    }
                                }
                                return;
                            }
                            default:
                                break;
                        }

                        // Reached after a case has set a new adapter, or from default: attaches a
                        // new layout manager and the current adapter, then stops the refresh
                        // animation.
                        RecyclerView listView = (RecyclerView) findViewCached(R.id.recycler_view_category_list);
                        Intrinsics.checkExpressionValueIsNotNull(listView, "recycler_view_category_list");
                        listView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(CategoryListActivity.this)));
                        RecyclerView listView2 = (RecyclerView) findViewCached(R.id.recycler_view_category_list);
                        Intrinsics.checkExpressionValueIsNotNull(listView2, "recycler_view_category_list");
                        listView2.setAdapter((RecyclerView.Adapter) getAdapter());

                        SwipeRefreshLayout swipe_refresh_layout_category_list = (SwipeRefreshLayout) findViewCached(R.id.swipe_refresh_layout_category_list);
                        Intrinsics.checkExpressionValueIsNotNull(swipe_refresh_layout_category_list, "swipe_refresh_layout_category_list");
                        swipe_refresh_layout_category_list.setRefreshing(false);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Intrinsics.checkParameterIsNotNull(ex, "ex");
                        super.onError(ex, isOnCallback);
                        // This error path stops the spinner first and then puts the refresh layout
                        // in place of the list, the reverse order of the past-recommendations
                        // error handler; the final state is the same.
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.swipe_refresh_layout_category_list);
                        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipe_refresh_layout_category_list");
                        swipeRefreshLayout.setRefreshing(false);

                        RelativeLayout refreshLayout = (RelativeLayout) findViewCached(R.id.refresh_layout_category_list);
                        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "refresh_layout_category_list");
                        refreshLayout.setVisibility(0);
                        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.recycler_view_category_list);
                        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view_category_list");
                        recyclerView.setVisibility(8);
                    }
                }));
    }

    /**
     * Creates the id-to-view map on first use, then serves each id from it after the first
     * successful findViewById; a null result is stored but still counts as a miss, so it is looked
     * up again next time.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
