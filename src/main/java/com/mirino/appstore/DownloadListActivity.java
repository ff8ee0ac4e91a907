/*
 * Shows the user's downloads together with a list of recommended apps, and keeps each download row
 * in step with broadcasts. Download state lives in the shared maps on MainActivity.Companion (row
 * holders and download items, both keyed by package name), so this activity reads and edits state
 * it does not own. A local receiver redraws a row's indicator, status and progress. On a
 * wifi-needed broadcast it restarts the listed downloads, either directly on wifi or after a
 * mobile-data prompt. A package receiver drops entries whose app got installed, and the shared
 * download map is saved as JSON on pause, stop and destroy.
 */
package com.mirino.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.FlagList;
import com.mirino.appstore.util.RecommendAppBean;
import com.mirino.appstore.util.SPUtil;
import com.mirino.appstore.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.xutils.common.util.LogUtil;

import unnamed.AppListAdapter;
import unnamed.AppListViewHolder;
import unnamed.DownloadHelper;
import com.mirino.appstore.activity.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import com.google.gson.Gson;
import android.support.v4.content.LocalBroadcastManager;

public final class DownloadListActivity extends AppCompatActivity {

    /**
     * Lets other code ask whether this screen is visible without holding an instance.
     */
    public static final class Companion {
        public final boolean isStarted() {
            return DownloadListActivity.started;
        }

        private Companion() {
        }
    }

    public static final Companion companion = new Companion();
    /**
     * Static, so it is shared by every instance. It is true only between onStart and onStop.
     */
    private static boolean started;
    /**
     * Maps a view id to its view, created lazily and filled by findViewCached.
     */
    private HashMap findViewCache;

    /**
     * Replaced on every setupRecyclerView call, so the receivers always act on the newest adapter
     * through getAdapter.
     */
    public AppListAdapter adapter;
    private LocalBroadcastManager broadcastManager;
    /**
     * Stays null until the recommendation request succeeds.
     */
    private RecommendAppBean mRecommendAppBean;

    // Updates the visible download rows and starts queued downloads when the network allows it.
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.mirino.appstore.DOWNLOADING".equals(action)) {
                String packageName = intent.getStringExtra("packageName");
                // A missing state defaults to 1, which no case handles, so the row gets an empty
                // status.
                int state = intent.getIntExtra("state", 1);
                int progress = intent.getIntExtra("progress", 0);
                String result = intent.getStringExtra("result");
                // Runs before the holder lookup, so the adapter refreshes even when no row is
                // bound for this package.
                getAdapter().restoreDownloads();
                AppListViewHolder holder = MainActivity.Companion.getItemHolders().get(packageName);
                if (holder == null) {
                    return;
                }
                View itemView = holder.itemView;
                Object tag = itemView.getTag();
                // Rows are recycled, so a holder found by package name may now show another app.
                // The row is updated only while its tag still equals the broadcast's package, and
                // two nulls also count as a match.
                if (tag == null ? packageName == null : tag.equals(packageName)) {
                    String status;
                    // States 2, 3 and 7 only change the status text and indicator icon; state 3
                    // switches to the resume icon. State 4 swaps the progress controls for the
                    // install button.
                    switch (state) {
                        case 2:
                            status = "\u6b63\u5728\u4e0b\u8f7d";
                            holder.getIndicator().setImageResource(R.drawable.indicator_download_pause_main);
                            break;
                        case 3:
                            status = "\u5df2\u6682\u505c";
                            holder.getIndicator().setImageResource(R.drawable.indicator_download_resume_main);
                            break;
                        case 4:
                            status = "\u4e0b\u8f7d\u5b8c\u6210";
                            holder.getBtnDownload().setVisibility(View.VISIBLE);
                            DownloadHelper.instance.setInstallButtonStyle(holder.getBtnDownload());
                            holder.getBtnDownload().setText("\u7acb\u5373\u5b89\u88c5");
                            // Hides the pause/resume button so only the install button remains
                            // once the file is complete.
                            holder.getDMButton().setVisibility(View.INVISIBLE);
                            break;
                        case 7:
                            status = "\u7b49\u5f85\u4e2d";
                            holder.getIndicator().setImageResource(R.drawable.indicator_download_pause_main);
                            break;
                        // An unknown state blanks the status but still updates both progress views
                        // below.
                        default:
                            status = "";
                            break;
                    }
                    holder.getState().setText(status);
                    holder.getCProgressBar().setProgress(progress);
                    if (BaseApplication.Companion.isDebug()) {
                        LogUtil.i(" result = " + result);
                    }
                    holder.getSProgressBar().setVisibility(View.VISIBLE);
                    // A null or empty result shows "0%" instead of an empty label.
                    if (TextUtils.isEmpty(result)) {
                        holder.getSProgressBar().setText("0%");
                    } else {
                        holder.getSProgressBar().setText(result);
                    }
                }
            } else if ("com.mirino.appstore.NEED_WIFI".equals(action)) {
                // Packages in this list are handled at once; those in toWaitingList are handled
                // later.
                ArrayList<String> toDownloadList = intent.getStringArrayListExtra("toDownloadList");
                if (toDownloadList != null && !toDownloadList.isEmpty()) {
                    for (String it : toDownloadList) {
                        final AppListViewHolder holder = MainActivity.Companion.getItemHolders().get(it);
                        final DownloadItem downloadItem = MainActivity.Companion.getDownloadItems().get(it);
                        // A network error stops the whole loop through return, not just this
                        // package, so the remaining packages are not started.
                        if (DownloadHelper.instance.checkNetworkError(DownloadListActivity.this)) {
                            return;
                        }
                        // On wifi the download starts without asking, and continue skips the
                        // mobile-data prompt.
                        if (DownloadHelper.instance.isWifiConnected(DownloadListActivity.this)) {
                            if (holder != null && downloadItem != null) {
                                getAdapter().downloadFile(holder, downloadItem);
                            }
                            continue;
                        }
                        // Off wifi, one prompt opens for each package, and the download starts
                        // only if the user confirms. The holder and item are captured when the
                        // broadcast arrives, not when the user taps.
                        DownloadHelper.instance.showMobileDataDialog(DownloadListActivity.this, onConfirm(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (holder != null && downloadItem != null) {
                                    getAdapter().downloadFile(holder, downloadItem);
                                }
                            }
                        }));
                    }
                }
                final ArrayList<String> toWaitingList = intent.getStringArrayListExtra("toWaitingList");
                if (toWaitingList != null && !toWaitingList.isEmpty()) {
                    // Same handling as above, delayed 1500 ms. LocalBroadcastManager delivers on
                    // the main thread, so this Handler posts back to the main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (String it : toWaitingList) {
                                final AppListViewHolder holder = MainActivity.Companion.getItemHolders().get(it);
                                final DownloadItem downloadItem = MainActivity.Companion.getDownloadItems().get(it);
                                if (DownloadHelper.instance.checkNetworkError(DownloadListActivity.this)) {
                                    return;
                                }
                                if (DownloadHelper.instance.isWifiConnected(DownloadListActivity.this)) {
                                    if (holder != null && downloadItem != null) {
                                        getAdapter().downloadFile(holder, downloadItem);
                                    }
                                    continue;
                                }
                                DownloadHelper.instance.showMobileDataDialog(DownloadListActivity.this, onConfirm(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (holder != null && downloadItem != null) {
                                            getAdapter().downloadFile(holder, downloadItem);
                                        }
                                    }
                                }));
                            }
                        }
                    }, 1500L);
                }
            }
        }
    };

    final class BackTabListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Turns adapter scrolling off before leaving, as onDestroy does too.
            AppListAdapter.Companion.setScrollEnabled(false);
            DownloadListActivity.this.onBackPressed();
        }
    }

    // DownloadHelper's dialog takes a Kotlin (DialogInterface, Int) -> Unit.
    private static Function2<DialogInterface, Integer, Unit> onConfirm(DialogInterface.OnClickListener listener) {
        // Kotlin lambdas typed to return Unit must hand back Unit.INSTANCE when written in Java.
        // This bridge forwards both arguments and returns it.
        return (dialog, which) -> { listener.onClick(dialog, which); return Unit.INSTANCE; };
    }

    public final AppListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_download_list);
        ((ImageView) findViewCached(R.id.back_btn_download_list)).setOnClickListener(new BackTabListener());
        // The adapter must exist before the local receiver is registered, because the receiver
        // calls getAdapter right away.
        setupRecyclerView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mirino.appstore.DOWNLOADING");
        intentFilter.addAction("com.mirino.appstore.NEED_WIFI");
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        // A local registration, so only broadcasts sent inside this app reach downloadReceiver.
        this.broadcastManager.registerReceiver(this.downloadReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter2.addAction("android.intent.action.PACKAGE_REMOVED");
        // Install and removal broadcasts carry a package: URI. Without this data scheme the filter
        // would match none of them.
        intentFilter2.addDataScheme("package");
        // Registered against the system with a new receiver instance; onDestroy unregisters only
        // the local receiver.
        registerReceiver(new PackageReceiver(), intentFilter2);
        loadRecommendations();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds the list with a new adapter each time the activity is re-delivered an intent.
        setupRecyclerView();
    }

    @Override // android.support.v4.app.FragmentActivity
    public void onStart() {
        // Set before super.onStart, so the flag is already true while the start callbacks run.
        started = true;
        // A fresh adapter on every start, so a first launch builds it twice (onCreate, then here).
        setupRecyclerView();
        super.onStart();
    }

    @Override
    public void onPause() {
        // Serialised as a LinkedHashMap so insertion order survives, and stored under
        // "downloadsMap". The same write repeats in onStop and onDestroy; the last one wins.
        String json = new Gson().toJson(MainActivity.Companion.getDownloadItems(), LinkedHashMap.class);
        SPUtil.Companion.put(this, "downloadsMap", json);
        super.onPause();
    }

    @Override
    public void onStop() {
        started = false;
        String json = new Gson().toJson(MainActivity.Companion.getDownloadItems(), LinkedHashMap.class);
        SPUtil.Companion.put(this, "downloadsMap", json);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        AppListAdapter.Companion.setScrollEnabled(false);
        String json = new Gson().toJson(MainActivity.Companion.getDownloadItems(), LinkedHashMap.class);
        SPUtil.Companion.put(this, "downloadsMap", json);
        // Must match the registration in onCreate; the broadcast manager is set there, so onCreate
        // must have run.
        this.broadcastManager.unregisterReceiver(this.downloadReceiver);
        super.onDestroy();
    }

    public final void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.downloading_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each call throws away the previous adapter and any state it held. The recommendations
        // adapter uses the opposite two trailing flags.
        this.adapter = new AppListAdapter(this, R.layout.item_dowload_list, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null, false, true);
        recyclerView.setAdapter(this.adapter);
    }

    public final class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BaseApplication.Companion.isDebug()) {
                LogUtil.i("com.mirino.appstore.DownloadListActivity.PackageReceiver.onReceive ");
            }
            Uri data = intent.getData();
            // For a package: URI the scheme-specific part is the package name, e.g.
            // "package:com.example.app" gives "com.example.app".
            String packageName = data.getSchemeSpecificPart();
            String action = intent.getAction();
            // Only installs are acted on; removal broadcasts pass the filter but change nothing.
            if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                // An installed app leaves the shared download map, then the list is refreshed and
                // rebuilt with a new adapter.
                if (MainActivity.Companion.getDownloadItems().containsKey(packageName)) {
                    MainActivity.Companion.getDownloadItems().remove(packageName);
                    DownloadListActivity.this.getAdapter().restoreDownloads();
                    DownloadListActivity.this.getAdapter().notifyDataSetChanged();
                    DownloadListActivity.this.setupRecyclerView();
                }
            }
        }
    }

    private final void loadRecommendations() {
        // A TreeMap hands the parameters to addSignatureByKeys in sorted key order.
        TreeMap treeMap = new TreeMap();
        treeMap.put("partner", "bscn");
        treeMap.put("page_num", "1");
        treeMap.put("num_per_page", "20");
        treeMap.put("list_name", "app_download_recommend");
        // Sends a GET request with the signed parameters; the callback runs the parsing and list
        // setup below.
        XUtil.INSTANCE.Get("https://appstore.example/bs/get_app_center_home_data_by_list", Constant.Companion.addSignatureByKeys(treeMap), new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (BaseApplication.Companion.isDebug()) {
                    LogUtil.i("result = " + result);
                }
                // Kept in a field, but only this callback reads it.
                mRecommendAppBean = new Gson().fromJson(result, RecommendAppBean.class);
                RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.downloading_recommended_recyclerview);
                recyclerView.setLayoutManager(new LinearLayoutManager(DownloadListActivity.this));
                RecommendAppBean.ResultBeanRecommendApp resultBean = mRecommendAppBean.getResult();
                // If the response has no result or no recommend list, the recommendation view gets
                // no adapter and stays empty.
                if (resultBean != null) {
                    FlagList appDownloadRecommend = resultBean.getApp_download_recommend();
                    if (appDownloadRecommend != null) {
                        recyclerView.setAdapter(new AppListAdapter(DownloadListActivity.this, R.layout.item_app_list_without_number,
                                new ArrayList<>(), appDownloadRecommend.getData(), new ArrayList<>(), null, true, false));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    /**
     * Looks each id up with findViewById once, then serves it from the cache. A null result is
     * stored too, but because get then returns null, the lookup is simply retried on the next
     * call.
     */
    public View findViewCached(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

}
