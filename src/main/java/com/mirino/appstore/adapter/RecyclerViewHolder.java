/*
 * Binds the rows of the store's home list (a banner pager, the daily recommended app card,
 * horizontal app lists and a game-type row) and picks which views to look up from the view type
 * passed to the constructor. One shared click listener routes taps by view id. Most taps open
 * category or detail screens; the recommended card's button goes to handleClick, which reads the
 * app's entry in MainActivity's shared download map and then downloads, resumes, installs or
 * launches the app. downloadApk starts the transfer through XUtil, and its callbacks update the
 * entry's button state, relabel the button and send local DOWNLOADING broadcasts. Two nested
 * receivers keep that same button in step with outside events, so the package name and the button
 * are static and shared by every holder.
 */
package com.mirino.appstore.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirino.appstore.AppCategoryListActivity;
import com.mirino.appstore.activity.AppDetailActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.R;
import unnamed.DownloadCallback;
import com.mirino.appstore.provider.GenericFileProvider;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DailyRecommendBean.DailyBean;
import com.mirino.appstore.util.DailyRecommendBean;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.XUtil;
import com.mirino.appstore.view.SlowViewPager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class RecyclerViewHolder extends BaseViewHolder {

    public ImageView tittleDivIcon;
    public TextView tittleTextView;
    public TextView tittleMoreAppBtn;
    public RecyclerView horizontalRecyclerView;
    /**
     * Static so that the static receiver classes below can relabel it without a holder instance;
     * each daily-recommended holder overwrites it with its own view.
     */
    static TextView recommendedAppDlBtn;

    public RoundedImageView recommendIcon;
    public TextView recommendName;
    public TextView recommendSize;
    public RatingBar recommendRatingBar;
    public TextView recommendReason;
    public LinearLayout tagsLayout;

    private final Context mContext;
    private ImageView redDot;
    private final DailyRecommendBean dailyAppBean;
    private DownloadItem downloadItem;
    /**
     * Static for the same reason as the button: the receivers compare incoming package names
     * against it. It is set in the constructor and again in downloadApk, both from the first
     * result entry.
     */
    private static String packageName;
    private String filepath;
    private String apkDownloadUrl;

    LinearLayout viewGroup;
    SlowViewPager viewPagerBanner;

    /**
     * A single listener instance is attached to every clickable view in all row types and tells
     * them apart by view id.
     */
    private View.OnClickListener listener = new RecyclerViewOnClickListener();

    /**
     * viewType is matched against layout resource ids and the plain numbers 1000 and 500; any
     * other value binds no child views. The daily-recommended case reads result entry 0, so that
     * list must not be empty for this view type.
     */
    RecyclerViewHolder(int resID, ViewGroup parent, int viewType, Context context, ImageView redDot, DailyRecommendBean dailyAppBean) {
        super(resID, parent);
        LogUtil.i(" ");
        this.mContext = context;
        this.redDot = redDot;
        this.dailyAppBean = dailyAppBean;
        downloadItem = new DownloadItem();

        switch (viewType) {
            case R.layout.item_daily_recommended:
                packageName = dailyAppBean.getResult().get(0).getQuick_download_package_name();
                initDailyRecommendedViews(1);
                break;

            case R.layout.view_pager_banner:
                initBannerViews();
                break;

            case 1000:
                // The number passed here becomes the "more" button's tag, and the click listener
                // maps tag 3 to its category title.
                initHorizontalViews(3);
                break;

            case 500:
                initHorizontalViews(2);
                break;

            case R.layout.game_type_layout:
                initGameTypeViews();
                break;
        }
    }

    private void initBannerViews() {
        viewPagerBanner = (SlowViewPager) itemView.findViewById(R.id.vp);
        // SlowViewPager's own setter controls how long a page transition takes; 750 is handed to
        // it unchanged.
        viewPagerBanner.setDurationScroll(750);
        viewGroup = (LinearLayout) itemView.findViewById(R.id.viewGroup);
    }

    private void initGameTypeViews() {
        // All three game-type entries share the listener, and each id leads to a different fixed
        // category title.
        itemView.findViewById(R.id.game_type_bluestacks).setOnClickListener(listener);
        itemView.findViewById(R.id.game_type_latest).setOnClickListener(listener);
        itemView.findViewById(R.id.game_type_web).setOnClickListener(listener);

    }

    private void initDailyRecommendedViews(int tag) {
        tittleMoreAppBtn = (TextView) itemView.findViewById(R.id.show_more_app_button_text);
        // Tag 1 makes the "more" button open the past-recommendations category.
        tittleMoreAppBtn.setTag(tag);
        FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.btn_download_recommended_app);

        recommendIcon = (RoundedImageView) itemView.findViewById(R.id.appIcon);
        recommendName = (TextView) itemView.findViewById(R.id.appName);
        recommendRatingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        recommendSize = (TextView) itemView.findViewById(R.id.size);
        tagsLayout = (LinearLayout) itemView.findViewById(R.id.recommend_tags_layout);
        recommendReason = (TextView) itemView.findViewById(R.id.reason);

        View recommendBody = itemView.findViewById(R.id.recommended_app_item_body);
        recommendedAppDlBtn = (TextView) itemView.findViewById(R.id.text_download_recommended_app);

        // The click is registered on the enclosing FrameLayout, not on the text view inside it.
        // The text view is kept only so that callbacks and receivers can relabel it.
        frameLayout.setOnClickListener(listener);
        tittleMoreAppBtn.setOnClickListener(listener);
        recommendBody.setOnClickListener(listener);
    }

    private void initHorizontalViews(int tag) {
        LogUtil.i(" ");
        tittleDivIcon = (ImageView) itemView.findViewById(R.id.tittle_division_icon);
        tittleTextView = (TextView) itemView.findViewById(R.id.daily_recommend_text);
        tittleMoreAppBtn = (TextView) itemView.findViewById(R.id.show_more_app_button_text);
        tittleMoreAppBtn.setTag(tag);
        horizontalRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view_horizontal);
        tittleMoreAppBtn.setOnClickListener(listener);
    }

    private class RecyclerViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.show_more_app_button_text:
                    // The tag is stored as a boxed Integer by setTag(int) callers above, so this
                    // unboxing cast assumes the button went through one of the init methods.
                    switch ((int) view.getTag()) {
                        case 1:
                            startCategoryListActivity("往期推荐");
                            break;

                        case 2:
                            startCategoryListActivity("本周人气游戏");
                            break;

                        case 3:
                            startCategoryListActivity("新游抢先玩");
                            break;
                    }
                    break;

                case R.id.btn_download_recommended_app:
                    LogUtil.i(" 点击推荐下载按钮 ");
                    handleClick();
                    break;
                case R.id.game_type_bluestacks:
                    startCategoryListActivity("蓝叠游戏");
                    break;
                case R.id.game_type_latest:
                    startCategoryListActivity("最新游戏");
                    break;
                case R.id.game_type_web:
                    startCategoryListActivity("网络游戏");
                    break;
                case R.id.recommended_app_item_body:
                    // Opens the detail screen for the static packageName together with the id of
                    // result entry 0, with platform fixed to "all".
                    mContext.startActivity(new Intent(mContext, AppDetailActivity.class)
                            .putExtra("packageName", packageName)
                            .putExtra("appId", dailyAppBean.getResult().get(0).getId())
                            .putExtra("platform", "all"));
                    break;

            }
        }

        /**
         * Every category screen is started the same way; only the CategoryName extra differs, and
         * AppCategoryListActivity picks its content from it.
         */
        private void startCategoryListActivity(String tittle) {
            mContext.startActivity(new Intent(mContext, AppCategoryListActivity.class)
                    .putExtra("CategoryName", tittle));
        }
    }

    /**
     * Looks up the shared map entry for the current package and acts on its button state. 1 starts
     * a download, 2 only shows a toast, 3 restarts the download, 4 installs the file and 5
     * launches the app. With no entry at all, the download starts as a first download.
     */
    private void handleClick() {
        // This local shadows the downloadItem field; only this method uses the map's copy
        // directly.
        DownloadItem downloadItem = MainActivity.Companion.getDownloadItems().get(packageName);
        if (downloadItem != null) {
            switch (downloadItem.getBtnState()) {
                case 1:
                    LogUtil.i(" 初次下载");
                    Toast.makeText(mContext, "已开始下载！", Toast.LENGTH_SHORT).show();
                    downloadApk();
                    break;

                case 2:
                    LogUtil.i(" 取消下载");
                    Toast.makeText(mContext, "此应用已在下载中，请到下载管理页面查看。", Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    LogUtil.i(" 继续下载");
                    Toast.makeText(mContext, "已继续下载！", Toast.LENGTH_SHORT).show();
                    downloadApk();
                    break;

                case 4:
                    LogUtil.i(" 执行安装操作");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT < 24) {
                        intent.setDataAndType(Uri.fromFile(new File(downloadItem.getFilepath())), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        // setFlags replaces all flags, so in this branch only the read-URI grant
                        // is set and FLAG_ACTIVITY_NEW_TASK is not.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = GenericFileProvider.getUriForFile(mContext,
                                "com.mirino.appstore.provider",
                                new File(downloadItem.getFilepath()));
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    }
                    mContext.startActivity(intent);
                    break;

                case 5:
                    LogUtil.i(" 执行打开应用操作");
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity or is not installed, and then the tap does nothing.
                    Intent mainIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (mainIntent != null) {
                        mContext.startActivity(mainIntent);
                    }
                    break;
            }
        } else {
            Toast.makeText(mContext, "已开始下载！", Toast.LENGTH_SHORT).show();
            downloadApk();
        }
    }

    /**
     * Starts an APK download for result entry 0 into the download directory and records it in the
     * shared map. It stops early, without downloading, when storage permission is missing, when
     * the path escapes the directory or when the directory can't be created.
     */
    private void downloadApk() {
        LogUtil.i(" ");
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // On API 23+ a missing permission triggers a request with code 1 and the method
            // returns. mContext must therefore be an Activity for the cast below.
            int permission = mContext.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ((Activity) mContext).requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }

        final DailyBean dailyBean = dailyAppBean.getResult().get(0);
        apkDownloadUrl = dailyBean.getQuick_download_download_url();
        packageName = dailyBean.getQuick_download_package_name();
        // For example, a download dir of "/sdcard/dl/" and package "com.a.b" give
        // "/sdcard/dl/com.a.b.apk"; this relies on getDownloadDir ending with a separator.
        filepath = Constant.getDownloadDir() + packageName + ".apk";
        // The package name comes from server data, so a value such as "../x" could resolve outside
        // the directory; such a path is only logged.
        if (!isInInstallDir(filepath)) {
            LogUtil.i(" filepath = " + filepath);
            return;
        }
        File file = new File(Constant.getDownloadDir());
        if (!file.exists()) {
            LogUtil.i(" 目录不存在，创建目录 ");
            boolean mkdirs = file.mkdirs();
            if (!mkdirs) {
                Toast.makeText(mContext, "下载目录创建失败，请授予存储权限", Toast.LENGTH_LONG).show();
                return;
            }
        }
        Constant.reportInstall("download", "download_begin", packageName);
        // The callbacks below read the downloadItem field when they run, not at this point, so
        // they act on whichever entry the lines after this call store into the field.
        Callback.Cancelable cancelable = XUtil.DownLoadFile(apkDownloadUrl, filepath, new DownloadCallback<File>() {

            @Override
            public void onWaiting() {
                LogUtil.i(" ");
            }

            @Override
            public void onSuccess(File result) {
                LogUtil.i(" ");
                Constant.reportInstall("download", "success", packageName);
                // State 4 is the value handleClick treats as "install", so the next tap opens the
                // installer for this file.
                downloadItem.setBtnState(4);
                recommendedAppDlBtn.setVisibility(View.VISIBLE);
                recommendedAppDlBtn.setText("立即安装");
                recommendedAppDlBtn.setTextColor(0xff64D8EF);
                recommendedAppDlBtn.setBackgroundResource(R.drawable.shape_background_install_btn);

                // Listeners of the DOWNLOADING action receive the full item data, so they can show
                // or rebuild the entry without reading the map.
                Intent intent = new Intent("com.mirino.appstore.DOWNLOADING");
                intent.putExtra("packageName", packageName)
                        .putExtra("state", 4)
                        .putExtra("progress", 100)
                        .putExtra("result", "100%")
                        .putExtra("reason", dailyBean.getInstruction())
                        .putExtra("iconUrl", dailyBean.getIcon_url())
                        .putExtra("filepath", filepath)
                        .putExtra("apkDownloadUrl", apkDownloadUrl);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("ex = " + ex + "   isOnCallback = " + isOnCallback);
                // A failed download is marked paused, so the next tap resumes it (state 3).
                downloadItem.setBtnState(3);
                // Only the button text changes here; no DOWNLOADING broadcast is sent, so other
                // screens keep the last progress they received.
                recommendedAppDlBtn.setText("已暂停");
                Constant.reportInstall("download", "fail", packageName);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                //暂停前已排队的进度回调不改写暂停状态
                if (downloadItem.getCancelable() != null && downloadItem.getCancelable().isCancelled()) return;
                LogUtil.i("total = " + total + "   current = " + current + "   isDownloading = " + isDownloading);
                // State 2 makes further taps show the "already downloading" toast instead of
                // starting a second transfer.
                downloadItem.setBtnState(2);
                recommendedAppDlBtn.setText("正在下载");
                // For example, total 2,000,000 and current 500,000 give 25 and "25%". The float
                // division means a total of 0 yields NaN or infinity rather than throwing, which
                // casts to 0 or Integer.MAX_VALUE.
                int iProgress = (int) (current * 100.0F / total);
                String sProgress = String.valueOf(iProgress) + "%";
                Intent intent = new Intent("com.mirino.appstore.DOWNLOADING");
                intent.putExtra("packageName", packageName)
                        .putExtra("state", 2)
                        .putExtra("progress", iProgress)
                        .putExtra("result", sProgress)
                        .putExtra("reason", dailyBean.getInstruction())
                        .putExtra("iconUrl", dailyBean.getIcon_url())
                        .putExtra("filepath", filepath)
                        .putExtra("apkDownloadUrl", apkDownloadUrl);
                downloadItem.setcProgress(iProgress).setsProgress(sProgress);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        // The red dot passed in by the caller is shown whenever a download is started, whether it
        // is new or resumed.
        redDot.setVisibility(View.VISIBLE);
        // An existing entry is reused so it keeps its button state and progress; only its
        // cancelable handle and file details are replaced with those of the new transfer.
        if (MainActivity.Companion.getDownloadItems().containsKey(packageName)) {
            downloadItem = MainActivity.Companion.getDownloadItems().get(packageName)
                    .setCancelable(cancelable)
                    .setName(dailyBean.getTitle())
                    .setIconUrl(dailyBean.getIcon_url())
                    .setDescription(dailyBean.getInstruction())
                    .setFilepath(filepath)
                    .setApkUrl(apkDownloadUrl);
        } else {
            // A new entry is keyed by package name, the same key handleClick and the receivers use
            // for lookups.
            downloadItem = new DownloadItem().setPackageName(packageName)
                    .setName(dailyBean.getTitle())
                    .setIconUrl(dailyBean.getIcon_url())
                    .setDescription(dailyBean.getInstruction())
                    .setCancelable(cancelable)
                    .setFilepath(filepath)
                    .setApkUrl(apkDownloadUrl);
            MainActivity.Companion.getDownloadItems().put(packageName, downloadItem);
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." and symlinks, then checks the prefix
     * with a trailing separator. For example, with base "/sdcard/dl", "/sdcard/dl2/x.apk" fails
     * because it doesn't start with "/sdcard/dl/". Any IOException counts as outside.
     */
    private static boolean isInInstallDir(String path) {
        try {
            String base = new File(Constant.getDownloadDir()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses its own numbering: 1 downloading, 2 paused, 3 ready to install, 6 back to the download
     * label. A missing state extra defaults to 1. It only relabels the static button and never
     * touches the download map.
     */
    public static class DownloadStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mirino.appstore.adapter.main_download_state")) {
                // Only broadcasts for the package of the most recently bound recommended card are
                // applied, because packageName is static.
                if (intent.getStringExtra("packageName").equals(packageName)) {
                    int state = intent.getIntExtra("state", 1);
                    switch (state) {
                        case 1:
                            recommendedAppDlBtn.setText("正在下载");
                            break;

                        case 2:
                            recommendedAppDlBtn.setText("已暂停");
                            break;

                        case 3:
                            recommendedAppDlBtn.setText("立即安装");
                            recommendedAppDlBtn.setTextColor(0xff64D8EF);
                            recommendedAppDlBtn.setBackgroundResource(R.drawable.shape_background_install_btn);
                            break;

                        case 6:
                            recommendedAppDlBtn.setText("一键下载");
                            break;
                    }
                }
            }
        }
    }

    public static class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri uri = intent.getData();
            // Package broadcasts carry a "package:<name>" URI, so the scheme-specific part is the
            // bare package name.
            String changedPackage = uri.getSchemeSpecificPart();

            switch (intent.getAction()) {
                // An update sends a removed broadcast followed by an added one, so the button ends
                // at "open" (state 5). A package installed or removed outside this holder may have
                // no entry in downloadsMap; then only the button changes.
                case Intent.ACTION_PACKAGE_REMOVED:
                    if (changedPackage.equals(packageName)) {
                        DownloadItem downloadItem = MainActivity.Companion.getDownloadItems().get(packageName);
                        if (downloadItem != null) {
                            // State 1 makes the next tap in handleClick start a fresh download.
                            downloadItem.setBtnState(1);
                        }
                        recommendedAppDlBtn.setText("一键下载");
                    }
                    break;
                case Intent.ACTION_PACKAGE_ADDED:
                    if (changedPackage.equals(packageName)) {
                        DownloadItem downloadItem = MainActivity.Companion.getDownloadItems().get(packageName);
                        if (downloadItem != null) {
                            // State 5 makes the next tap in handleClick launch the app instead of
                            // downloading it.
                            downloadItem.setBtnState(5);
                        }
                        recommendedAppDlBtn.setTextColor(0xff64D8EF);
                        recommendedAppDlBtn.setBackgroundResource(R.drawable.shape_background_install_btn);
                        recommendedAppDlBtn.setText("打开");
                    }
                    break;
            }
        }
    }
}
