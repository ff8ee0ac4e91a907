/*
 * Shows three ranking tabs whose lists come from one signed endpoint and differ only in list_name:
 * hot_list, sell_well_list and app_list. onCreate fires all three requests with only hot_list
 * marked to show. Each success builds an AppListAdapter for its tab and attaches it only if its
 * request was marked to show. currentAdapter (1 left, 2 middle, 3 right) records the visible tab.
 * onStart reads it to restyle the tabs and reattach that tab's adapter, and the refresh button and
 * tab clicks read it too. Per-tab error flags decide whether the refresh layout shows when a tab
 * is displayed.
 */
package com.mirino.appstore.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.appstore.AppDownloadListActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.R;
import com.mirino.appstore.adapter.AppListAdapter;
import com.mirino.appstore.adapter.MainRecyclerViewAdapter;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.AppListBean;
import com.mirino.appstore.util.BestsellerBean;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.HotListBean;
import com.mirino.appstore.util.XUtil;
import unnamed.BaseFragment;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * A simple {@link Fragment} subclass.
 */
@ContentView(R.layout.fragment_rankinglist_list)
public class RankingListFragment extends BaseFragment {

    @ViewInject(R.id.red_dot)
    private ImageView redDot;
    /**
     * Static copy of redDot, assigned in onViewCreated, so other classes can reach the dot without
     * a fragment reference; it holds the dot of the most recently created view.
     */
    public static ImageView redDotStatic;
    @ViewInject(R.id.text_ranking_list_tab_left)
    private TextView textLeft;
    @ViewInject(R.id.text_ranking_list_tab_middle)
    private TextView textMiddle;
    @ViewInject(R.id.text_ranking_list_tab_right)
    private TextView textRight;
    @ViewInject(R.id.indicator_tab_checked_left)
    private View indicatorLeft;
    @ViewInject(R.id.indicator_tab_checked_middle)
    private View indicatorMiddle;
    @ViewInject(R.id.indicator_tab_checked_right)
    private View indicatorRight;
    @ViewInject(R.id.refresh_layout)
    private RelativeLayout refreshLayout;
    @ViewInject(R.id.ranking_list_recycler_view)
    private RecyclerView mRecyclerView;

    /**
     * Captured in onCreate and used by the callbacks, each new LinearLayoutManager and the
     * download-list intent.
     */
    private Context context;

    private HotListBean mHotListBean;
    private BestsellerBean bestsellerBean;
    private AppListBean appListBean;
    /**
     * 1, 2 or 3 for the hot, bestseller and app-list tabs; it starts at 1 to match onCreate
     * showing hot_list.
     */
    private int currentAdapter = 1;

    /**
     * One adapter per tab, each null until its request succeeds; tab switches swap between them
     * instead of refetching.
     */
    private AppListAdapter hotListAdapter;
    private AppListAdapter bestAdapter;
    private AppListAdapter appListAdapter;
    /**
     * True after a tab's last request failed and false after it succeeded; read whenever that tab
     * becomes visible.
     */
    private boolean leftError, middleError, rightError;

    /**
     * Fetches page 1 of twenty entries for listName; needToShow decides whether the result
     * replaces what the RecyclerView shows and updates currentAdapter.
     */
    private void getAndSetRankingList(final String listName, final boolean needToShow) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("partner", "bscn");
        params.put("page_num", "1");
        params.put("num_per_page", "20");
        params.put("list_name", listName);
        XUtil.Get("https://appstore.example/bs/get_app_center_home_data_by_list", Constant.addSignatureByKeys(params), new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.i("result = " + result);
                // Java switches on strings by equals, so only the three exact list names act; any
                // other name parses nothing and leaves all state alone.
                switch (listName){
                    case "hot_list":
                        mHotListBean = new Gson().fromJson(result, HotListBean.class);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        // The adapter is built before needToShow is checked, so a later tab switch
                        // can swap it in without a new request.
                        hotListAdapter = new AppListAdapter(R.layout.item_app_list, mHotListBean.getResult().getHot_list().getData(), null, context, null);
                        // For example, a refresh from tab 2 passes true only for sell_well_list,
                        // so the hot and app-list responses replace their stored adapters while
                        // tab 2 stays on screen.
                        if(needToShow){
                            mRecyclerView.setAdapter(hotListAdapter);
                            currentAdapter = 1;
                            refreshLayout.setVisibility(View.GONE);
                        }
                        // A success clears this tab's error flag, so a later switch to the tab
                        // hides the refresh layout.
                        leftError = false;
                        break;
                    case "sell_well_list":
                        bestsellerBean = new Gson().fromJson(result, BestsellerBean.class);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        bestAdapter = new AppListAdapter(R.layout.item_app_list, bestsellerBean.getResult().getSell_well_list().getData(), null, context, null);
                        if(needToShow){
                            mRecyclerView.setAdapter(bestAdapter);
                            currentAdapter = 2;
                            refreshLayout.setVisibility(View.GONE);
                        }
                        middleError = false;
                        break;
                    case "app_list":
                        appListBean = new Gson().fromJson(result, AppListBean.class);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        appListAdapter = new AppListAdapter(R.layout.item_app_list, appListBean.getResult().getApp_list().getData(), null, context, null);
                        if(needToShow){
                            mRecyclerView.setAdapter(appListAdapter);
                            currentAdapter = 3;
                            refreshLayout.setVisibility(View.GONE);
                        }
                        rightError = false;
                        break;
                    default:break;
                }

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil.i("ex = " + ex);
                // Any tab's failure shows the refresh layout at once, whether or not that tab is
                // on screen, and marks its flag for later tab switches.
                switch (listName){
                    case "hot_list":
                        refreshLayout.setVisibility(View.VISIBLE);
                        leftError = true;
                        break;
                    case "sell_well_list":
                        refreshLayout.setVisibility(View.VISIBLE);
                        middleError = true;
                        break;
                    case "app_list":
                        refreshLayout.setVisibility(View.VISIBLE);
                        rightError = true;
                        break;
                    default:break;
                }
            }

        });


    }

    public RankingListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(" life ");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Uses the same red-dot rule as onResume: the dot becomes visible when any download item
        // is in state 2 or 3, becomes invisible only when no download items exist, and is
        // otherwise left as it was.
        if (!MainActivity.Companion.getDownloadItems().isEmpty()) {
            Collection<DownloadItem> values = MainActivity.Companion.getDownloadItems().values();
            Iterator<DownloadItem> it = values.iterator();
            while (it.hasNext()) {
                DownloadItem item = it.next();
                if (item.getBtnState() == 2 || item.getBtnState() == 3) {
                    redDot.setVisibility(View.VISIBLE);

                }
            }
        }else{
            redDot.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Publishes the dot of the newly created view through the static field.
        redDotStatic = redDot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(" life ");
        super.onCreate(savedInstanceState);
        LogUtil.i(" ");
        // Requests start here, before any view exists. All three lists load at once so that tab
        // switches need no network, and only hot_list is shown, matching the starting value of
        // currentAdapter.
        context = getContext();
        getAndSetRankingList("hot_list", true);
        getAndSetRankingList("sell_well_list", false);
        getAndSetRankingList("app_list", false);

    }

    @Override
    public void onStart() {
        // Restores the tab look and list from currentAdapter. For example, with currentAdapter 2
        // the middle label turns opaque white (0xffffffff), the others get white at 0xcc alpha,
        // and the middle indicator alone is visible.
        LogUtil.i(" xxx " + leftError + " " + middleError + " " + rightError);
        super.onStart();
        LogUtil.i(" currentAdapter = " + currentAdapter);
        switch (currentAdapter){
            case 1:
                textLeft.setTextColor(0xffffffff);
                textMiddle.setTextColor(0xccffffff);
                textRight.setTextColor(0xccffffff);
                indicatorLeft.setVisibility(View.VISIBLE);
                indicatorMiddle.setVisibility(View.INVISIBLE);
                indicatorRight.setVisibility(View.INVISIBLE);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                // The adapter is still null here if its request has not returned; the success
                // callback attaches it later when that request was marked to show.
                mRecyclerView.setAdapter(hotListAdapter);
                // Only shows the refresh layout on error; nothing here hides it.
                if(leftError){
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                textLeft.setTextColor(0xccffffff);
                textMiddle.setTextColor(0xffffffff);
                textRight.setTextColor(0xccffffff);
                indicatorLeft.setVisibility(View.INVISIBLE);
                indicatorMiddle.setVisibility(View.VISIBLE);
                indicatorRight.setVisibility(View.INVISIBLE);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                mRecyclerView.setAdapter(bestAdapter);
                if(middleError){
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                textLeft.setTextColor(0xccffffff);
                textMiddle.setTextColor(0xccffffff);
                textRight.setTextColor(0xffffffff);
                indicatorLeft.setVisibility(View.INVISIBLE);
                indicatorMiddle.setVisibility(View.INVISIBLE);
                indicatorRight.setVisibility(View.VISIBLE);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                mRecyclerView.setAdapter(appListAdapter);
                if(rightError){
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:break;
        }
    }

    @Override
    public void onResume() {
        LogUtil.i(" life ");
        // Sets the shared static banner flag of MainRecyclerViewAdapter, the same flag
        // MainListFragment sets on start and clears on stop.
        MainRecyclerViewAdapter.bannerCanRun = true;

        if (!MainActivity.Companion.getDownloadItems().isEmpty()) {
            Collection<DownloadItem> values = MainActivity.Companion.getDownloadItems().values();
            Iterator<DownloadItem> it = values.iterator();
            while (it.hasNext()) {
                DownloadItem item = it.next();
                if (item.getBtnState() == 2 || item.getBtnState() == 3) {
                    redDot.setVisibility(View.VISIBLE);

                }
            }
        }else{
            redDot.setVisibility(View.INVISIBLE);
        }

        super.onResume();

    }

    @Override
    public void onPause() {
        LogUtil.i(" life ");

        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.i(" life ");

        super.onStop();
    }

    @Event({R.id.btn_refresh_main_page, R.id.download_list, R.id.layout_ranking_list_tab_left, R.id.layout_ranking_list_tab_middle, R.id.layout_ranking_list_tab_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh_main_page:
                // Refetches all three lists but marks only the visible tab to show, so the screen
                // stays on the same tab.
                if(currentAdapter == 1){
                    getAndSetRankingList("hot_list", true);
                    getAndSetRankingList("sell_well_list", false);
                    getAndSetRankingList("app_list", false);
                }else if(currentAdapter == 2){
                    getAndSetRankingList("hot_list", false);
                    getAndSetRankingList("sell_well_list", true);
                    getAndSetRankingList("app_list", false);
                }else if(currentAdapter == 3){
                    getAndSetRankingList("hot_list", false);
                    getAndSetRankingList("sell_well_list", false);
                    getAndSetRankingList("app_list", true);
                }
                break;
            case R.id.download_list:
                startActivity(new Intent(context, AppDownloadListActivity.class));
                break;
            case R.id.layout_ranking_list_tab_left:
                // Clicking the tab already shown does nothing.
                if(currentAdapter != 1){
                    textLeft.setTextColor(0xffffffff);
                    textMiddle.setTextColor(0xccffffff);
                    textRight.setTextColor(0xccffffff);
                    indicatorLeft.setVisibility(View.VISIBLE);
                    indicatorMiddle.setVisibility(View.INVISIBLE);
                    indicatorRight.setVisibility(View.INVISIBLE);
                    // A new LinearLayoutManager starts the list at its top. swapAdapter with false
                    // keeps the existing item views for reuse, which fits because all three
                    // adapters use item_app_list.
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    mRecyclerView.swapAdapter(hotListAdapter, false);
                    // Unlike onStart, a tab switch both shows and hides the refresh layout
                    // according to the tab's error flag.
                    refreshLayout.setVisibility(leftError ? View.VISIBLE : View.GONE);
                    currentAdapter = 1;
                }
                break;
            case R.id.layout_ranking_list_tab_middle:
                if(currentAdapter != 2){
                    textLeft.setTextColor(0xccffffff);
                    textMiddle.setTextColor(0xffffffff);
                    textRight.setTextColor(0xccffffff);
                    indicatorLeft.setVisibility(View.INVISIBLE);
                    indicatorMiddle.setVisibility(View.VISIBLE);
                    indicatorRight.setVisibility(View.INVISIBLE);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    mRecyclerView.swapAdapter(bestAdapter, false);
                    refreshLayout.setVisibility(middleError ? View.VISIBLE : View.GONE);
                    currentAdapter = 2;
                }
                break;
            case R.id.layout_ranking_list_tab_right:
                if(currentAdapter != 3){
                    textLeft.setTextColor(0xccffffff);
                    textMiddle.setTextColor(0xccffffff);
                    textRight.setTextColor(0xffffffff);
                    indicatorLeft.setVisibility(View.INVISIBLE);
                    indicatorMiddle.setVisibility(View.INVISIBLE);
                    indicatorRight.setVisibility(View.VISIBLE);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    mRecyclerView.swapAdapter(appListAdapter, false);
                    refreshLayout.setVisibility(rightError ? View.VISIBLE : View.GONE);
                    currentAdapter = 3;
                }
                break;
            default:
                break;
        }
    }

}
