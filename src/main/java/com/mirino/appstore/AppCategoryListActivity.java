/*
 * Shows one app list chosen by the category name in the launching intent, fetching its first page
 * with a signed HTTP GET and binding the parsed entries to a RecyclerView through AppListAdapter.
 * onCreate stores the name and calls getAndSetList, which sets the title and picks one of two
 * request paths: a separate endpoint for "往期推荐", or the shared list endpoint selected by a
 * list_name parameter for the other five names. Each callback swaps visibility between the list
 * and the refresh layout, and the refresh click reruns getAndSetList. onResume may show a red dot,
 * based on the shared download map in MainActivity.
 */
package com.mirino.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.appstore.adapter.AppListAdapter;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.AppNewGameBean;
import com.mirino.appstore.util.AppWeeklyBean;
import com.mirino.appstore.util.BlueStacksGameFirstBean;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.LastsRecommendJsonBean;
import com.mirino.appstore.util.LatestGameFirstBean;
import com.mirino.appstore.util.OnlineGameRecommendBean;
import com.mirino.appstore.util.XUtil;
import com.mirino.appstore.activity.MainActivity;
import unnamed.BaseActivity;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.TreeMap;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_category_list)
public class AppCategoryListActivity extends BaseActivity {
    @ViewInject(R.id.tittle_category_list)
    private TextView tittle;
    @ViewInject(R.id.recyclerview_category_list)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_layout)
    private RelativeLayout refreshLayout;
    @ViewInject(R.id.red_dot)
    private ImageView redDot;

    /**
     * Parsed responses, one per category; each is assigned only in its own onSuccess branch, and
     * every other one stays null.
     */
    private BlueStacksGameFirstBean bsFirstBean;
    private LatestGameFirstBean latestFirstBean;
    private OnlineGameRecommendBean onlineBean;
    private AppWeeklyBean appWeeklyBean;
    private AppNewGameBean appNewGameBean;
    private LastsRecommendJsonBean lastsRecommendJsonBean;

    /**
     * Held so the anonymous request callbacks can pass the activity to LinearLayoutManager and
     * AppListAdapter.
     */
    private AppCategoryListActivity context;
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The launching intent must carry this extra, because switching on a null String in
        // getAndSetList throws NullPointerException.
        categoryName = getIntent().getStringExtra("CategoryName");
        getAndSetList();
    }


    /**
     * Each known name sets the title to itself. A name that matches no case leaves both the title
     * and the list unchanged, and no request is sent.
     */
    private void getAndSetList() {
        switch (categoryName) {
            case "蓝叠游戏":
                tittle.setText("蓝叠游戏");
                getAndSetCategoryList("蓝叠游戏");
                break;
            case "最新游戏":
                tittle.setText("最新游戏");
                getAndSetCategoryList("最新游戏");
                break;
            case "网络游戏":
                tittle.setText("网络游戏");
                getAndSetCategoryList("网络游戏");
                break;
            case "本周人气游戏":
                tittle.setText("本周人气游戏");
                getAndSetCategoryList("本周人气游戏");
                break;
            case "新游抢先玩":
                tittle.setText("新游抢先玩");
                getAndSetCategoryList("新游抢先玩");
                break;
            case "往期推荐":
                tittle.setText("往期推荐");
                getAndSetLastsCategoryList();
                break;
        }
    }

    @Override
    protected void onResume() {
        // The dot is made visible if any item has state 2 or 3, which are the downloading and
        // paused states in AppDownloadListActivity's receiver. It is hidden only when the map is
        // empty. For example, a map whose single item has state 4 leaves the dot as it was.
        if (!MainActivity.Companion.getDownloadItems().isEmpty()) {
            Collection<DownloadItem> values = MainActivity.Companion.getDownloadItems().values();
            for (DownloadItem item : values) {
                if (item.getBtnState() == 2 || item.getBtnState() == 3) {
                    redDot.setVisibility(View.VISIBLE);
                }
            }
        } else {
            redDot.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }

    private void getAndSetLastsCategoryList() {
        // TreeMap keeps the parameters in sorted key order for Constant.addSignatureByKeys. Only
        // page 1 with 20 entries is requested, and nothing here asks for later pages.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("page_num", "1");
        params.put("num_per_page", "20");
        XUtil.Get("https://api.appstore.example/bs/last_daily_recommend", Constant.addSignatureByKeys(params), new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.i("result = " + result);
                // On success the list is shown and the refresh layout hidden before parsing, which
                // undoes a previous error state.
                mRecyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                lastsRecommendJsonBean = new Gson().fromJson(result, LastsRecommendJsonBean.class);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                // The history list uses a different AppListAdapter constructor from the category
                // lists, passing the data list, the activity and the red dot view.
                mRecyclerView.setAdapter(new AppListAdapter(1500, lastsRecommendJsonBean.getResult().getData(), context, redDot));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil.i("ex = " + ex);
                // On failure the refresh layout replaces the list, so the user can retry through
                // btn_refresh_main_page.
                refreshLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * The parameter which is one of the five category names from getAndSetList, and it is final so
     * the callback can read it. With any other value, no list_name is added and flag stays -1 in
     * onSuccess, so the list is shown with no new adapter.
     */
    private void getAndSetCategoryList(final String which) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("partner", "bscn");
        params.put("page_num", "1");
        params.put("num_per_page", "20");
        switch (which) {
            case "蓝叠游戏":
                params.put("list_name", "bluestacks_game_first");
                break;
            case "最新游戏":
                params.put("list_name", "latest_game_first");
                break;
            case "网络游戏":
                params.put("list_name", "online_game_recommend");
                break;
            case "本周人气游戏":
                params.put("list_name", "app_weekly");
                break;
            case "新游抢先玩":
                params.put("list_name", "app_newgame");
                break;
        }
        XUtil.Get("https://api.appstore.example/bs/get_app_center_home_data_by_list", Constant.addSignatureByKeys(params), new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.i("result = " + result);
                mRecyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                // The name is mapped to a flag inside the callback because each list comes back in
                // its own bean class with a differently named getter. For example, "网络游戏" sends
                // list_name online_game_recommend, gets flag 2, is parsed as
                // OnlineGameRecommendBean, and its rows come from
                // getOnline_game_recommend().getData().
                int flag = -1;
                switch (which) {
                    case "蓝叠游戏":
                        flag = 0;
                        break;
                    case "最新游戏":
                        flag = 1;
                        break;
                    case "网络游戏":
                        flag = 2;
                        break;
                    case "本周人气游戏":
                        flag = 3;
                        break;
                    case "新游抢先玩":
                        flag = 4;
                        break;
                }
                switch (flag) {
                    case 0:
                        bsFirstBean = new Gson().fromJson(result, BlueStacksGameFirstBean.class);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        // A new layout manager and adapter are built on every success, so a
                        // refresh replaces the previous list entirely. The null third argument and
                        // the red dot view are passed the same way in all five branches.
                        mRecyclerView.setAdapter(new AppListAdapter(R.layout.item_app_list_without_number, bsFirstBean.getResult().getBluestacks_game_first().getData(), null, context, redDot));
                        break;
                    case 1:
                        latestFirstBean = new Gson().fromJson(result, LatestGameFirstBean.class);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        mRecyclerView.setAdapter(new AppListAdapter(R.layout.item_app_list_without_number, latestFirstBean.getResult().getLatest_game_first().getData(), null, context, redDot));
                        break;
                    case 2:
                        onlineBean = new Gson().fromJson(result, OnlineGameRecommendBean.class);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        mRecyclerView.setAdapter(new AppListAdapter(R.layout.item_app_list_without_number, onlineBean.getResult().getOnline_game_recommend().getData(), null, context, redDot));
                        break;
                    case 3:
                        appWeeklyBean = new Gson().fromJson(result, AppWeeklyBean.class);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        mRecyclerView.setAdapter(new AppListAdapter(R.layout.item_app_list_without_number, appWeeklyBean.getResult().getApp_weekly().getData(), null, context, redDot));
                        break;
                    case 4:
                        appNewGameBean = new Gson().fromJson(result, AppNewGameBean.class);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                        mRecyclerView.setAdapter(new AppListAdapter(R.layout.item_app_list_without_number, appNewGameBean.getResult().getApp_newgame().getData(), null, context, redDot));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil.i("ex = " + ex);
                refreshLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * xUtils binds clicks on these three ids to this private method. The refresh id reruns exactly
     * the request made at creation, using the stored categoryName.
     */
    @Event({R.id.back_btn_category_list, R.id.download_list, R.id.btn_refresh_main_page})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_category_list:
                onBackPressed();
                break;
            case R.id.download_list:
                startActivity(new Intent(this, AppDownloadListActivity.class));
                break;
            case R.id.btn_refresh_main_page:
                getAndSetList();
                break;
        }
    }
}
