/*
 * Shows the download queue and a recommended-apps list, and keeps each download row in step with
 * download broadcasts. A local receiver redraws the matching row held in MainActivity's shared
 * holder map when progress arrives. When packages are waiting for a network, the same receiver
 * restarts their downloads right away on Wi-Fi or after a mobile-data prompt. A system package
 * receiver drops an installed package from the shared download map and rebuilds the list.
 * setupDownloadList runs before either receiver is registered, and onDestroy unregisters both.
 */
package com.mirino.appstore.activity;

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

import com.mirino.appstore.BaseApplication;
import com.mirino.appstore.R;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.FlagList;
import com.mirino.appstore.util.RecommendAppBean;
import com.mirino.appstore.util.SPUtil;
import com.mirino.appstore.util.XUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.xutils.common.util.LogUtil;

import unnamed.AppListAdapter;
import unnamed.AppListViewHolder;
import unnamed.DownloadHelper;
import android.support.v4.content.LocalBroadcastManager;
import com.google.gson.Gson;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Screen listing current downloads plus a recommended-apps list. Row state lives in
 * MainActivity.downloadItems, shared with other screens, and is saved under "downloadsMap"
 * whenever this screen pauses, stops or is destroyed.
 */
public final class DownloadListActivity extends AppCompatActivity {
    /**
     * Static entry point so other classes can ask, without an instance, whether this screen is
     * currently between onStart and onStop.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Set to true in onStart and false in onStop; being static, it reflects whichever instance ran
     * those callbacks last.
     */
    private static boolean visible;
    /**
     * Lazily created cache from view id to View, filled by findCachedViewById.
     */
    private HashMap viewCache;
    /**
     * Each setupDownloadList call replaces this with a fresh adapter, so the receivers always act
     * on the latest one; getAdapter throws while it is still null.
     */
    public AppListAdapter adapter;
    /**
     * Holds the parsed recommendation response; it stays null until the request succeeds, and
     * getRecommendAppBean throws if it is read earlier.
     */
    private RecommendAppBean recommendAppBean;
    /**
     * Kept from onCreate so that onDestroy unregisters the receiver from the same local broadcast
     * manager it was registered with.
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Registered with the activity context for system package broadcasts; set back to null after
     * it is unregistered in onDestroy.
     */
    private PackageReceiver packageReceiver;
    /**
     * Handles DOWNLOADING progress and NEED_WIFI broadcasts; it is registered only with the local
     * broadcast manager, so only broadcasts sent through that manager reach it.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            String action = intent.getAction();
            if (Intrinsics.areEqual((Object) "com.mirino.appstore.DOWNLOADING", (Object) action)) {
                String packageName = intent.getStringExtra("packageName");
                // A missing state extra defaults to 1, which falls to the switch's default branch
                // and leaves the state label empty.
                int state = intent.getIntExtra("state", 1);
                int progress = intent.getIntExtra("progress", 0);
                String result = intent.getStringExtra("result");
                // Runs for every progress broadcast before the holder lookup, so it still happens
                // when no row is bound to this package.
                DownloadListActivity.this.getAdapter().restoreDownloads();
                // Holders are looked up by package name in a map shared through MainActivity; a
                // package with no bound row ends handling here.
                AppListViewHolder appListViewHolder = (AppListViewHolder) MainActivity.Companion.getItemHolders().get(packageName);
                if (appListViewHolder == null) {
                    return;
                }
                View view = appListViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
                // The tag check means a row is updated only if its view is still tagged with this
                // package, which excludes a holder now showing another package.
                if (Intrinsics.areEqual(view.getTag(), (Object) packageName)) {
                    String str;
                    // State 7 shows "waiting" with the pause icon, 2 "downloading" with the pause
                    // icon, 3 "paused" with the resume icon, and 4 "download complete"; any other
                    // value gives an empty label.
                    if (state != 7) {
                        switch (state) {
                            case 2:
                                str = "正在下载";
                                appListViewHolder.getIndicator().setImageResource(R.drawable.indicator_download_pause_main);
                                break;
                            case 3:
                                str = "已暂停";
                                appListViewHolder.getIndicator().setImageResource(R.drawable.indicator_download_resume_main);
                                break;
                            case 4:
                                str = "下载完成";
                                // On completion the download button is shown, restyled and
                                // relabelled "install now", and the download control is hidden;
                                // the progress and text lines below still run.
                                appListViewHolder.getBtnDownload().setVisibility(View.VISIBLE);
                                DownloadHelper.instance.setInstallButtonStyle(appListViewHolder.getBtnDownload());
                                appListViewHolder.getBtnDownload().setText("立即安装");
                                appListViewHolder.getDMButton().setVisibility(View.INVISIBLE);
                                break;
                            default:
                                str = "";
                                break;
                        }
                    } else {
                        str = "等待中";
                        appListViewHolder.getIndicator().setImageResource(R.drawable.indicator_download_pause_main);
                    }
                    appListViewHolder.getState().setText(str);
                    // Progress is written for every state, unknown ones included.
                    appListViewHolder.getCProgressBar().setProgress(progress);
                    if (BaseApplication.Companion.isDebug()) {
                        LogUtil.i(" result = " + result);
                    }
                    appListViewHolder.getSProgressBar().setVisibility(View.VISIBLE);
                    // An empty or missing result string shows "0%" rather than a blank label.
                    if (TextUtils.isEmpty(result)) {
                        appListViewHolder.getSProgressBar().setText("0%");
                    } else {
                        appListViewHolder.getSProgressBar().setText(result);
                    }
                }
            } else if (Intrinsics.areEqual((Object) "com.mirino.appstore.NEED_WIFI", (Object) action)) {
                // Each listed package is restarted at once on Wi-Fi, or after the user accepts
                // mobile data when not on Wi-Fi.
                ArrayList<String> toDownloadList = intent.getStringArrayListExtra("toDownloadList");
                if (toDownloadList != null && !toDownloadList.isEmpty()) {
                    Iterator it = toDownloadList.iterator();
                    while (it.hasNext()) {
                        String packageName = (String) it.next();
                        final AppListViewHolder appListViewHolder = (AppListViewHolder) MainActivity.Companion.getItemHolders().get(packageName);
                        final DownloadItem downloadItem = (DownloadItem) MainActivity.Companion.getDownloadItems().get(packageName);
                        // A network error returns from onReceive entirely, so the remaining
                        // packages and the toWaitingList handling below are skipped too.
                        if (DownloadHelper.instance.checkNetworkError(DownloadListActivity.this)) {
                            return;
                        }
                        if (DownloadHelper.instance.isWifiConnected(DownloadListActivity.this)) {
                            // Both the row and the shared download entry must exist; a package
                            // missing from either map is skipped silently.
                            if (appListViewHolder != null && downloadItem != null) {
                                DownloadListActivity.this.getAdapter().downloadFile(appListViewHolder, downloadItem);
                            }
                        } else {
                            // Starts the download once the user accepts using mobile data
                            final class ConfirmDownload extends Lambda implements Function2 {
                                /**
                                 * Arity 2 matches the dialog and button-index arguments that
                                 * invoke receives.
                                 */
                                ConfirmDownload() {
                                    super(2);
                                }

                                @Override
                                public Object invoke(Object dialog, Object which) {
                                    // The button index is unboxed but never read, so which button
                                    // fired is not checked here.
                                    onConfirm((DialogInterface) dialog, ((Number) which).intValue());
                                    return Unit.INSTANCE;
                                }

                                public final void onConfirm(DialogInterface dialogInterface, int which) {
                                    Intrinsics.checkParameterIsNotNull(dialogInterface, "<anonymous parameter 0>");
                                    if (appListViewHolder != null) {
                                        if (downloadItem != null) {
                                            DownloadListActivity.this.getAdapter().downloadFile(appListViewHolder, downloadItem);
                                        }
                                    }
                                }
                            }
                            // One mobile-data dialog is shown per package that is not on Wi-Fi,
                            // each capturing its own holder and item.
                            DownloadHelper.instance.showMobileDataDialog(DownloadListActivity.this, new ConfirmDownload());
                        }
                    }
                }
                // Waiting packages are handled 1500 ms later on a Handler bound to the receiving
                // thread, with the same network-error, Wi-Fi and mobile-data checks as above.
                final ArrayList<String> waitingList = intent.getStringArrayListExtra("toWaitingList");
                if (waitingList != null && !waitingList.isEmpty()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            Iterator it2 = waitingList.iterator();
                            // The loop leaves through the else branch once the iterator is
                            // exhausted, or earlier on a network error.
                            while (true) {
                                if (it2.hasNext()) {
                                    String packageName = (String) it2.next();
                                    final AppListViewHolder appListViewHolder = (AppListViewHolder) MainActivity.Companion.getItemHolders().get(packageName);
                                    final DownloadItem downloadItem = (DownloadItem) MainActivity.Companion.getDownloadItems().get(packageName);
                                    // A network error stops the rest of the waiting list as well.
                                    if (DownloadHelper.instance.checkNetworkError(DownloadListActivity.this)) {
                                        return;
                                    }
                                    if (DownloadHelper.instance.isWifiConnected(DownloadListActivity.this)) {
                                        if (appListViewHolder != null && downloadItem != null) {
                                            DownloadListActivity.this.getAdapter().downloadFile(appListViewHolder, downloadItem);
                                        }
                                    } else {
                                        // Starts the waiting download once the user accepts using mobile data
                                        final class ConfirmWaitingDownload extends Lambda implements Function2 {
                                            ConfirmWaitingDownload() {
                                                super(2);
                                            }

                                            @Override
                                            public Object invoke(Object dialog, Object which) {
                                                onConfirm((DialogInterface) dialog, ((Number) which).intValue());
                                                return Unit.INSTANCE;
                                            }

                                            public final void onConfirm(DialogInterface dialogInterface, int which) {
                                                Intrinsics.checkParameterIsNotNull(dialogInterface, "<anonymous parameter 0>");
                                                if (appListViewHolder != null) {
                                                    if (downloadItem != null) {
                                                        DownloadListActivity.this.getAdapter().downloadFile(appListViewHolder, downloadItem);
                                                    }
                                                }
                                            }
                                        }
                                        // As above, each waiting package off Wi-Fi gets its own
                                        // confirmation dialog.
                                        DownloadHelper.instance.showMobileDataDialog(DownloadListActivity.this, new ConfirmWaitingDownload());
                                    }
                                } else {
                                    return;
                                }
                            }
                        }
                    }, 1500L);
                }
            }
        }
    };

    /**
     * Static accessor used by the recommendation callback; it throws an uninitialized-property
     * exception naming "mRecommendAppBean" while the field is null.
     */
    public static final RecommendAppBean getRecommendAppBean(DownloadListActivity downloadListActivity) {
        RecommendAppBean recommendAppBean = downloadListActivity.recommendAppBean;
        if (recommendAppBean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecommendAppBean");
        }
        return recommendAppBean;
    }

    public static final void setRecommendAppBean(DownloadListActivity downloadListActivity, RecommendAppBean recommendAppBean) {
        downloadListActivity.recommendAppBean = recommendAppBean;
    }

    /**
     * Backs Companion.isVisible.
     */
    public static final boolean isActivityVisible() {
        return visible;
    }

    /**
     * Throws instead of returning null when called before setupDownloadList has run.
     */
    public final AppListAdapter getAdapter() {
        AppListAdapter appListAdapter = this.adapter;
        if (appListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return appListAdapter;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_download_list);
        ((ImageView) findCachedViewById(R.id.back_btn_download_list)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Scrolling in AppListAdapter is switched off before leaving, as onDestroy also
                // does.
                AppListAdapter.Companion.setScrollEnabled(false);
                DownloadListActivity.this.onBackPressed();
            }
        });
        // The list is built before the receivers are registered, so getAdapter already has a value
        // when the first broadcast arrives.
        setupDownloadList();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mirino.appstore.DOWNLOADING");
        intentFilter.addAction("com.mirino.appstore.NEED_WIFI");
        LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(this);
        Intrinsics.checkExpressionValueIsNotNull(broadcastHelper, "LocalBroadcastManager.getInstance(this)");
        this.broadcastManager = broadcastHelper;
        // Always non-null just after the assignment; this only satisfies the lateinit-style check.
        if (broadcastHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("broadcastManager");
        }
        broadcastHelper.registerReceiver(this.receiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter2.addAction("android.intent.action.PACKAGE_REMOVED");
        // The package scheme is needed for PACKAGE_ADDED and PACKAGE_REMOVED to match, since their
        // data URI is package:<name>.
        intentFilter2.addDataScheme("package");
        this.packageReceiver = new PackageReceiver();
        // System package broadcasts go to the activity context, unlike the local download receiver
        // above.
        registerReceiver(this.packageReceiver, intentFilter2);
        // Recommendations load only once per creation, not again on onStart or onNewIntent.
        loadRecommendApps();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        super.onNewIntent(intent);
        // A new intent to an existing instance rebuilds the list with a fresh adapter.
        setupDownloadList();
    }

    @Override
    public void onStart() {
        // The flag is set before the list is rebuilt, so it is already true while
        // setupDownloadList runs.
        visible = true;
        setupDownloadList();
        super.onStart();
    }

    @Override
    public void onPause() {
        // The shared map is written as JSON under "downloadsMap" on every pause, so the latest
        // state is stored even if the process is killed in the background.
        String json = new Gson().toJson(MainActivity.Companion.getDownloadItems(), (Type) LinkedHashMap.class);
        Context context = this;
        Intrinsics.checkExpressionValueIsNotNull((Object) json, "json");
        SPUtil.Companion.put(context, "downloadsMap", json);
        super.onPause();
    }

    @Override
    public void onStop() {
        // The flag is cleared before the map is saved again.
        visible = false;
        String json = new Gson().toJson(MainActivity.Companion.getDownloadItems(), (Type) LinkedHashMap.class);
        Context context = this;
        Intrinsics.checkExpressionValueIsNotNull((Object) json, "json");
        SPUtil.Companion.put(context, "downloadsMap", json);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        AppListAdapter.Companion.setScrollEnabled(false);
        String json = new Gson().toJson(MainActivity.Companion.getDownloadItems(), (Type) LinkedHashMap.class);
        Context context = this;
        Intrinsics.checkExpressionValueIsNotNull((Object) json, "json");
        SPUtil.Companion.put(context, "downloadsMap", json);
        // Unregisters the same local receiver from the manager kept in onCreate.
        LocalBroadcastManager broadcastHelper = this.broadcastManager;
        if (broadcastHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("broadcastManager");
        }
        broadcastHelper.unregisterReceiver(this.receiver);
        // The null check and reset ensure unregisterReceiver is called only while the field is
        // set.
        if (this.packageReceiver != null) {
            unregisterReceiver(this.packageReceiver);
            this.packageReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Only installs of packages still in the shared download map cause any change; removals are
     * received but ignored.
     */
    public final class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            if (BaseApplication.Companion.isDebug()) {
                LogUtil.i("com.mirino.appstore.activitie.DownloadListActivity.PackageReceiver.onReceive ");
            }
            Uri data = intent.getData();
            Intrinsics.checkExpressionValueIsNotNull(data, "intent.data");
            // For a package: URI the scheme-specific part is the bare package name, the same key
            // the shared download map and holder map use.
            String schemeSpecificPart = data.getSchemeSpecificPart();
            String action = intent.getAction();
            // Both the hash comparison and equals must pass; the action must be PACKAGE_ADDED and
            // the package must still be in the shared map.
            if (action != null && action.hashCode() == 1544582882 && action.equals("android.intent.action.PACKAGE_ADDED") && MainActivity.Companion.getDownloadItems().containsKey(schemeSpecificPart)) {
                // The entry is removed first, so restoreDownloads, the refresh and the rebuilt
                // adapter no longer see the installed package.
                MainActivity.Companion.getDownloadItems().remove(schemeSpecificPart);
                DownloadListActivity.this.getAdapter().restoreDownloads();
                DownloadListActivity.this.getAdapter().notifyDataSetChanged();
                DownloadListActivity.this.setupDownloadList();
            }
        }
    }

    /**
     * Each call replaces the adapter and layout manager; the adapter gets an empty item list and
     * trailing flags false, true, the reverse of the recommended-list adapter.
     */
    public final void setupDownloadList() {
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.downloading_list);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "downloading_list");
        Context context = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.adapter = new AppListAdapter(context, (int) R.layout.item_dowload_list, new ArrayList<>(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), null, false, true);
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(R.id.downloading_list);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "downloading_list");
        AppListAdapter appListAdapter = this.adapter;
        if (appListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        recyclerView2.setAdapter(appListAdapter);
    }

    private final void loadRecommendApps() {
        // The request parameters go into a TreeMap, so addSignatureByKeys receives them sorted by
        // key; the request asks for page 1 with 20 entries of the download-recommend list.
        TreeMap treeMap = new TreeMap();
        treeMap.put("partner", "YOUR_PARTNER_ID");
        treeMap.put("page_num", "1");
        treeMap.put("num_per_page", "20");
        treeMap.put("list_name", "app_download_recommend");
        XUtil.INSTANCE.Get("https://appcenter.example/api/get_app_center_home_data_by_list", (Map<String, String>) Constant.INSTANCE.addSignatureByKeys(treeMap), new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                super.onSuccess(result);
                if (BaseApplication.Companion.isDebug()) {
                    LogUtil.i("result = " + result);
                }
                Object fromJson = new Gson().fromJson(result, RecommendAppBean.class);
                Intrinsics.checkExpressionValueIsNotNull(fromJson, "Gson().fromJson(result, \u2026mmendAppBean::class.java)");
                // The parsed bean is stored before anything reads it, so the getRecommendAppBean
                // call below does not throw.
                DownloadListActivity.setRecommendAppBean(DownloadListActivity.this, (RecommendAppBean) fromJson);
                RecyclerView recyclerView = (RecyclerView) DownloadListActivity.this.findCachedViewById(R.id.downloading_recommended_recyclerview);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "downloading_recommended_recyclerview");
                // The layout manager is set even when the response has no usable list.
                recyclerView.setLayoutManager(new LinearLayoutManager(DownloadListActivity.this));
                RecommendAppBean.ResultBeanRecommendApp recommendResult = DownloadListActivity.getRecommendAppBean(DownloadListActivity.this).getResult();
                // If either the result or its list is null, the recommended list stays without an
                // adapter.
                if (recommendResult != null) {
                    FlagList app_download_recommend = recommendResult.getApp_download_recommend();
                    if (app_download_recommend != null) {
                        RecyclerView recyclerView2 = (RecyclerView) DownloadListActivity.this.findCachedViewById(R.id.downloading_recommended_recyclerview);
                        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "downloading_recommended_recyclerview");
                        // Entries come from the fourth argument here, rather than from the empty
                        // third list used by the download adapter.
                        recyclerView2.setAdapter(new AppListAdapter(DownloadListActivity.this, (int) R.layout.item_app_list_without_number, new ArrayList<>(), app_download_recommend.getData(), CollectionsKt.emptyList(), null, true, false));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures only pass the null check; the recommended list stays without an
                // adapter.
                Intrinsics.checkParameterIsNotNull(ex, "ex");
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public final boolean isVisible() {
            return DownloadListActivity.isActivityVisible();
        }

        /**
         * Used by the static companion field, which passes null for the marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Looks an id up with findViewById once and caches it; a null result is cached too, but get
     * then returns null, so that id is looked up again next time.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
