/*
 * Shows one list of apps chosen by the "CategoryName" intent extra. The category sets the title
 * and picks which signed request goes to the app store server. Each response is parsed with Gson
 * into a response bean for that list, and a new AppListAdapter is built from it for the
 * RecyclerView. On failure the list is hidden and a refresh layout is shown, whose button repeats
 * the request through showCategory. The red dot is shared with the adapters and reflects download
 * states held in MainActivity's download map.
 */
package com.mirino.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.appstore.util.AppNewGameBean;
import com.mirino.appstore.util.AppWeeklyBean;
import com.mirino.appstore.util.BlueStacksGameFirstBean;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.LastsRecommendJsonBean;
import com.mirino.appstore.util.LatestGameFirstBean;
import com.mirino.appstore.util.OnlineGameRecommendBean;
import com.mirino.appstore.util.XUtil;

import java.util.TreeMap;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.mirino.appstore.adapter.AppListAdapter;
import unnamed.BaseActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.inteface.MyCallBack;
import com.google.gson.Gson;

@ContentView(R.layout.activity_app_category_list)
public class AppShowMoreActivity extends BaseActivity{
    /**
     * Kept so the anonymous callbacks can pass the activity as a context, because `this` inside
     * them refers to the callback.
     */
    private AppShowMoreActivity activity;

    @ViewInject(R.id.tittle_category_list)
    private TextView titleText;
    @ViewInject(R.id.recyclerview_category_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refresh_layout)
    private RelativeLayout refreshLayout;
    @ViewInject(R.id.red_dot)
    private ImageView redDot;

    /**
     * Each bean holds the last parsed response for its own list, and is written only when that
     * list's category loads successfully.
     */
    private OnlineGameRecommendBean onlineGameRecommendBean;
    private BlueStacksGameFirstBean blueStacksGameFirstBean;
    private LatestGameFirstBean latestGameFirstBean;
    private AppWeeklyBean appWeeklyBean;
    private AppNewGameBean appNewGameBean;
    private LastsRecommendJsonBean lastsRecommendJsonBean;
    private String categoryName;
    /**
     * Replaced by a new adapter on each successful load rather than updated in place.
     */
    private AppListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(" life onCreate");
        activity = this;
        Intent intent = getIntent();
        // If the extra is missing this is null, and switching on it in showCategory throws a
        // NullPointerException.
        categoryName = intent.getStringExtra("CategoryName");
        showCategory();
    }

    /**
     * Sets the title and starts the load. The past-recommendation category uses its own endpoint,
     * while the other five share loadList. A name that matches no case leaves the title unset and
     * sends no request.
     */
    private void showCategory() {
        switch (categoryName){
            case "蓝叠游戏":
                titleText.setText("蓝叠游戏");
                loadList("蓝叠游戏");
                break;
            case "最新游戏":
                titleText.setText("最新游戏");
                loadList("最新游戏");
                break;
            case "网络游戏":
                titleText.setText("网络游戏");
                loadList("网络游戏");
                break;
            case "往期推荐":
                titleText.setText("往期推荐");
                loadLastDailyRecommend();
                break;
            case "本周人气游戏":
                titleText.setText("本周人气游戏");
                loadList("本周人气游戏");
                break;
            case "新游抢先玩":
                titleText.setText("新游抢先玩");
                loadList("新游抢先玩");
                break;
        }
    }

    @Override
    protected void onResume() {
        LogUtil.i(" life onResume");
        // An empty map hides the dot. A non-empty map can only show it: the dot becomes visible
        // when any item is in state 2 or 3, and otherwise keeps the visibility it already had.
        if (!MainActivity.Companion.getDownloadItems().isEmpty()){
            for (DownloadItem item : MainActivity.Companion.getDownloadItems().values()) {
                // button states 2 and 3 mark items that need the red dot
                switch (item.getBtnState()){
                    case 2:
                    case 3:
                        redDot.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }else {
            redDot.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }

    /**
     * Bound through the xUtils Event annotation; Keep stops shrinking tools from removing this
     * private method, which is called by reflection.
     */
    @Event(value = {R.id.back_btn_category_list,R.id.download_list,R.id.btn_refresh_main_page})
    @Keep
    private void onClick(View view){
        switch (view.getId()){
            case R.id.back_btn_category_list:
                onBackPressed();
                break;
            case R.id.download_list:
                startActivity(new Intent(AppShowMoreActivity.this,AppDownloadListActivity.class));
                break;
            case R.id.btn_refresh_main_page:
                // Repeats the request for the current category, so a successful retry swaps the
                // refresh layout back for the list.
                showCategory();
                break;
            default:
                break;
        }
    }

    // 往期推荐加载的方法
    private void loadLastDailyRecommend(){
        // TreeMap iterates its keys in sorted order (num_per_page before page_num) when they are
        // handed to the signing helper. This asks for the first page of 20 entries.
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.put("page_num","1");
        treeMap.put("num_per_page","20");
        XUtil.Get("https://appstore.example/bs/last_daily_recommend?", Constant.addSignatureByKeys(treeMap), new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                recyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                lastsRecommendJsonBean = new Gson().fromJson(result, LastsRecommendJsonBean.class);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // This endpoint's adapter uses a different constructor, which takes 1500 as its
                // first argument instead of an item layout and gets no null argument.
                adapter = new AppListAdapter(1500,
                        lastsRecommendJsonBean.getResult().getData(),activity,redDot);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil.i("ex = "+ex);
                // Failure swaps the visibility the other way and leaves any earlier adapter
                // attached to the now hidden list.
                refreshLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * listKey is final because the anonymous callback reads it later to choose the bean class for
     * parsing.
     */
    private void loadList(final String listKey){
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.put("partner","bscn");
        treeMap.put("page_num","1");
        treeMap.put("num_per_page","20");
        // Maps the category to the server's list_name. A key with no match adds no list_name, but
        // the request is still sent.
        switch (listKey){
            case "蓝叠游戏":
                treeMap.put("list_name","bluestacks_game_first");
                break;
            case "最新游戏":
                treeMap.put("list_name","latest_game_first");
                break;
            case "网络游戏":
                treeMap.put("list_name","online_game_recommend");
                break;
            case "本周人气游戏":
                treeMap.put("list_name","app_weekly");
                break;
            case "新游抢先玩":
                treeMap.put("list_name","app_newgame");
                break;
        }

        XUtil.Get("https://appstore.example/bs/get_app_center_home_data_by_list?", Constant.addSignatureByKeys(treeMap), new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                recyclerView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                // Each list's JSON nests its data under a key named after its list_name, so each
                // list needs its own bean class and getter chain. A key with no match leaves
                // adapter at its previous value, which is then set again.
                switch (listKey){
                    case "蓝叠游戏":
                        blueStacksGameFirstBean = new Gson().fromJson(result, BlueStacksGameFirstBean.class);
                        adapter =
                                new AppListAdapter(R.layout.item_app_list_without_number,
                                        blueStacksGameFirstBean.getResult().getBluestacks_game_first().getData(),null,activity,redDot);
                        break;
                    case "最新游戏":
                        latestGameFirstBean = new Gson().fromJson(result, LatestGameFirstBean.class);
                        adapter = new AppListAdapter(R.layout.item_app_list_without_number,
                                latestGameFirstBean.getResult().getLatest_game_first().getData(),null,activity,redDot);
                        break;
                    case "网络游戏":
                        onlineGameRecommendBean = new Gson().fromJson(result, OnlineGameRecommendBean.class);
                        adapter = new AppListAdapter(R.layout.item_app_list_without_number,
                                onlineGameRecommendBean.getResult().getOnline_game_recommend().getData(),null,activity,redDot);

                        break;
                    case "本周人气游戏":
                        appWeeklyBean = new Gson().fromJson(result, AppWeeklyBean.class);
                        adapter = new AppListAdapter(R.layout.item_app_list_without_number,
                                appWeeklyBean.getResult().getApp_weekly().getData(),null,activity,redDot);
                        break;
                    case "新游抢先玩":
                        appNewGameBean = new Gson().fromJson(result, AppNewGameBean.class);
                        adapter = new AppListAdapter(R.layout.item_app_list_without_number,
                                appNewGameBean.getResult().getApp_newgame().getData(),null,activity,redDot);
                        break;
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil.i("ex = "+ex);
                refreshLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }
}
