/*
 * Shows the download queue and a recommended-apps list, and keeps the visible rows in step with
 * download progress and package installs or removals. onCreate builds the downloading adapter,
 * registers a local broadcast receiver for the DOWNLOADING action, and fetches the
 * recommendations; onDestroy unregisters the receiver. A progress broadcast refreshes the adapter
 * data and, when the package's row is on screen, redraws its button, state text and progress. The
 * static PackageReceiver updates the shared download map in MainActivity when a package is added
 * or removed. onStop serialises that map and stores it through SPUtil under "downloadsMap".
 */
package com.mirino.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirino.appstore.adapter.AppListAdapter;
import com.mirino.appstore.adapter.AppListViewHolder;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.RecommendAppBean;
import com.mirino.appstore.util.SPUtil;
import com.mirino.appstore.util.XUtil;
import com.mirino.appstore.activity.MainActivity;
import unnamed.BaseActivity;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_download_list)
public class AppDownloadListActivity extends BaseActivity {
    @ViewInject(R.id.downloading_list)
    private RecyclerView downloadingList;
    @ViewInject(R.id.downloading_recommended_recyclerview)
    private RecyclerView recommendedList;
    private AppDownloadListActivity context;
    private RecommendAppBean mRecommendAppBean;
    /**
     * The receiver calls refreshKeysAndValues on this field, so it must be set before any
     * broadcast is handled.
     */
    public AppListAdapter adapter;
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Running this before registerReceiver makes sure adapter is non-null when the first
        // progress broadcast arrives.
        resumeDownloadingList();

        //实现下载界面的本地广播刷新
        IntentFilter filter = new IntentFilter();
        // Only local broadcasts sent through LocalBroadcastManager with exactly this action string
        // reach the receiver.
        filter.addAction("com.mirino.appstore.DOWNLOADING");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(receiver, filter);

        getAndSetRecommendedApps();
    }

    @Override
    protected void onStop() {
        //将下载状态保存到sp中
        LogUtil.i(" life ");
        Gson gson = new Gson();
        //将map保存为String
        String downloadsString = gson.toJson(MainActivity.Companion.getDownloadItems(), LinkedHashMap.class);
        SPUtil.put(AppDownloadListActivity.this, "downloadsMap", downloadsString);
        super.onStop();
    }

    //设置下载列表的adapter
    public void resumeDownloadingList() {
        downloadingList.setLayoutManager(new LinearLayoutManager(this));
        // No data list is passed here; this adapter's contents are refreshed later through
        // refreshKeysAndValues when broadcasts arrive.
        adapter = new AppListAdapter(R.layout.item_dowload_list, AppDownloadListActivity.this);
        downloadingList.setAdapter(adapter);
    }

    //获取并显示推荐下载列表
    private void getAndSetRecommendedApps() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("partner", "bscn");
        params.put("page_num", "1");
        params.put("num_per_page", "20");
        // The same list-style query as the category screens, with list_name
        // app_download_recommend, and only the first 20 entries.
        params.put("list_name", "app_download_recommend");
        XUtil.Get("https://appstore.example/bs/get_app_center_home_data_by_list", Constant.addSignatureByKeys(params), new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.i("result = " + result);
                mRecommendAppBean = new Gson().fromJson(result, RecommendAppBean.class);
                // Gson returns null for empty input, and in that case the recommended list is left
                // without an adapter.
                if (mRecommendAppBean != null) {
                    recommendedList.setLayoutManager(new LinearLayoutManager(context));
                    recommendedList.setAdapter(new AppListAdapter(R.layout.item_app_list_without_number, mRecommendAppBean.getResult().getApp_download_recommend().getData(), null, context, true));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Failures are only logged: the recommended list stays empty and this screen
                // offers no retry.
                LogUtil.i("ex = " + ex);
            }
        });
    }

    @Event(value = {R.id.back_btn_download_list})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_download_list:
                // The static flag is cleared here and again in onDestroy, so it is false after
                // this screen closes by either path.
                AppListAdapter.isFromSelf = false;
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        AppListAdapter.isFromSelf = false;
        // This unregistration pairs with the registration in onCreate, so the receiver stops
        // touching this activity's adapter once the activity is destroyed.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

    //本地广播，建立刷新下载列表的接口；
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action is in the filter, so every delivered intent passes this check.
            if (action.equals("com.mirino.appstore.DOWNLOADING")) {
                //接收的最新包名、状态、进度、进度文字
                String packageName = intent.getStringExtra("packageName");
                // Missing extras default to state 1 and progress 0. State 1 matches no case below,
                // so the label keeps its default "未知".
                int state = intent.getIntExtra("state", 1);
                int progress = intent.getIntExtra("progress", 0);
                String result = intent.getStringExtra("result");

                String stateString = "未知";
                //更新界面的adapter
                adapter.refreshKeysAndValues();

                //根据包名快速匹配正在显示的ViewHolder
                AppListViewHolder holder = AppListAdapter.dLHolders.get(packageName);
                //判断该Holder是否显示在屏幕内
                if (holder != null && holder.itemView.getTag().equals(packageName)) {
                    switch (state) {
                        // States 4 and 5 swap the indicator for the text button. States 3 and 2
                        // only change the indicator image between resume and pause. 0xFF64D8EF is
                        // an opaque ARGB colour.
                        case 4://下载完毕，未安装
                            stateString = "下载完成";
                            holder.dmTextButton.setVisibility(View.VISIBLE);
                            holder.dmTextButton.setText("立即安装");
                            holder.dmTextButton.setTextColor(0xFF64D8EF);
                            holder.dmTextButton.setBackgroundResource(R.drawable.shape_background_install_btn);
                            holder.dMbutton.setVisibility(View.INVISIBLE);


                            break;
                        case 5://已安装
                            stateString = "已安装";
                            holder.dmTextButton.setVisibility(View.VISIBLE);
                            holder.dmTextButton.setText("打开");
                            holder.dmTextButton.setTextColor(0xFF64D8EF);
                            holder.dmTextButton.setBackgroundResource(R.drawable.shape_background_install_btn);
                            holder.dMbutton.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            //暂停状态
                            stateString = "已暂停";
                            holder.indicator.setImageResource(R.drawable.indicator_download_resume_main);
                            break;
                        case 2://下载中状态
                            holder.indicator.setImageResource(R.drawable.indicator_download_pause_main);
                            stateString = "正在下载";
                            break;
                    }
                    // These three updates run for every state, including ones with no case, so
                    // progress and the result text still update then.
                    holder.state.setText(stateString);
                    holder.cProgressBar.setProgress(progress);
                    holder.sProgressBar.setText(result);
                }
            }
        }
    };

    /**
     * Works only on the static download map and the holder registry, so it needs no activity
     * instance. Packages that are not in the map are ignored.
     */
    public static class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts carry a package: URI, and its scheme-specific part is the package
            // name used as the map key.
            String packageName = intent.getData().getSchemeSpecificPart();

            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_ADDED:
                    //更新downloadsMap
                    DownloadItem downloadItem = MainActivity.Companion.getDownloadItems().get(packageName);
                    if (downloadItem != null) {
                        // State 5 is the installed state that the progress receiver draws with the
                        // "打开" button.
                        downloadItem.setBtnState(5);
                        //更新正显示的ViewHolder
                        AppListViewHolder holder = AppListAdapter.dLHolders.get(packageName);
                        //判断该Holder是否显示在屏幕内
                        if (holder != null && holder.itemView.getTag().equals(packageName)) {
                            holder.dmTextButton.setVisibility(View.VISIBLE);
                            holder.dmTextButton.setText("打开");
                            holder.dmTextButton.setTextColor(0xFF64D8EF);
                            holder.dmTextButton.setBackgroundResource(R.drawable.shape_background_install_btn);
                            holder.dMbutton.setVisibility(View.INVISIBLE);
                            holder.state.setText("已安装");
                        }
                    }
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    DownloadItem removedItem = MainActivity.Companion.getDownloadItems().get(packageName);
                    if (removedItem != null) {
                        // State 1 is the same value the progress receiver uses as its default
                        // state. The visible row is reset to the "一键下载" button.
                        removedItem.setBtnState(1);
                        AppListViewHolder holder = AppListAdapter.dLHolders.get(packageName);
                        if (holder != null && holder.itemView.getTag().equals(packageName)) {
                            holder.dmTextButton.setVisibility(View.VISIBLE);
                            holder.dmTextButton.setText("一键下载");
                            holder.dmTextButton.setTextColor(0xFF64D8EF);
                            holder.dmTextButton.setBackgroundResource(R.drawable.shape_background_install_btn);
                            holder.dMbutton.setVisibility(View.INVISIBLE);
                            holder.state.setText("已卸载");
                        }
                    }
                    break;
            }
        }
    }
}
