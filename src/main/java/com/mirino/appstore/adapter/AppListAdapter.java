/*
 * Drives one RecyclerView in one of five modes picked by viewType: a download manager list backed
 * by MainActivity's shared download map, ranked and unranked app lists from AppBean lists, search
 * results mixing three ResultItem kinds, and a recommendation list selected by view type 1500. One
 * click listener dispatches on the clicked view's id. Row taps open AppDetailActivity. Download
 * taps copy the row's fields into adapter fields and pass through handleDownloadBtnClick to
 * downloadApk. Taps in the download list pause, resume, install, open or remove a task. Download
 * callbacks mutate the shared DownloadItem and report progress through local broadcasts, while
 * pause, resume and remove also send app-wide broadcasts with a numeric state and the package
 * name.
 */
package com.mirino.appstore.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirino.appstore.activity.AppDetailActivity;
import com.mirino.appstore.AppDownloadListActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.R;
import com.mirino.appstore.fragment.RankingListFragment;
import unnamed.DownloadCallback;
import com.mirino.appstore.provider.GenericFileProvider;
import com.mirino.appstore.util.AppBean;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.LastsRecommendJsonBean;
import com.mirino.appstore.util.ResultItem;
import com.mirino.appstore.util.SPUtil;
import com.mirino.appstore.util.SearchResultItem360;
import com.mirino.appstore.util.SearchResultItemBaidu;
import com.mirino.appstore.util.SearchResultItemBs;
import com.mirino.appstore.util.XUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * Which of list, cleanList or recommendBeanList is read depends on viewType; the other lists stay
 * null, so getItemCount and binding must never touch a list the chosen constructor did not set.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListViewHolder> {

    /**
     * Search results for the item_app_list_search_result mode; entries are SearchResultItemBs,
     * SearchResultItemBaidu or SearchResultItem360, and any other subtype binds only tags and
     * listeners.
     */
    private List<ResultItem> list;
    /**
     * Rows for view type 1500, set only by the third constructor.
     */
    private List<LastsRecommendJsonBean.ResultLastsRecommend.LastRecommendBean> recommendBeanList;
    /**
     * Rows for both item_app_list and item_app_list_without_number.
     */
    private List<AppBean> cleanList;
    /**
     * apkDownloadUrl, reason, iconUrl and name are filled by the download-button click just before
     * handleDownloadBtnClick, and downloadApk reads them. They must be set first, because
     * otherwise the previous click's values would be used.
     */
    private String apkDownloadUrl;
    /**
     * Points to the item most recently started by downloadApk; the constructors only seed it with
     * an empty DownloadItem.
     */
    private DownloadItem downloadItem;
    /**
     * keys and values are parallel snapshots of MainActivity's download map, with keys[i] the
     * package name and values[i] its item. Only the fourth constructor creates them, and binding
     * and removal index both by the same position.
     */
    private ArrayList<String> keys;
    private ArrayList<DownloadItem> values;
    /**
     * Fixed per adapter and returned for every position, so each adapter shows one kind of row
     * only.
     */
    private int viewType;
    private Context mContext;
    private String reason;
    private String iconUrl;
    private String filepath;
    private String name;
    /**
     * Badge shown when downloadApk starts a download; null when the adapter was built without one.
     */
    private ImageView redDotCategoryList;
    //本适配器是否属于下载列表页面（每个适配器各自记录）
    private boolean fromSelf;

    /**
     * Static copy of the isFromSelf flag; each new adapter built with the first constructor
     * overwrites it for all adapters, whereas fromSelf stays per instance.
     */
    public static boolean isFromSelf = false;
    //按包名记录正在显示的下载行
    public static final HashMap<String, AppListViewHolder> dLHolders = new HashMap<>();



    /**
     * Constructor for app or search lists whose downloads may start from inside the download list
     * activity. fromSelf makes downloadApk call back into AppDownloadListActivity, so mContext
     * must be that activity when true.
     */
    public AppListAdapter(int viewType, List<AppBean> cleanList,List<ResultItem> list, Context mContext, boolean isFromSelf) {
        this.viewType = viewType;
        this.cleanList = cleanList;
        this.list = list;
        this.mContext = mContext;
        downloadItem = new DownloadItem();
        this.isFromSelf = isFromSelf;
        this.fromSelf = isFromSelf;
    }

    /**
     * Same lists as the first constructor, plus a red-dot view that downloadApk makes visible;
     * fromSelf keeps its default of false.
     */
    public AppListAdapter(int viewType, List<AppBean> cleanList,List<ResultItem> list, Context mContext,ImageView redDotCategoryList) {
        this.viewType = viewType;
        this.cleanList = cleanList;
        this.list = list;
        this.mContext = mContext;
        downloadItem = new DownloadItem();
        this.redDotCategoryList=redDotCategoryList;
    }

    /**
     * Recommendation constructor; cleanList and list stay null, so it fits view type 1500 only.
     */
    public AppListAdapter(int viewType, List<LastsRecommendJsonBean.ResultLastsRecommend.LastRecommendBean> recommendBeanList, Context mContext,ImageView redDotCategoryList) {
        this.viewType = viewType;
        this.mContext = mContext;
        this.recommendBeanList = recommendBeanList;

        downloadItem = new DownloadItem();
        this.redDotCategoryList=redDotCategoryList;
    }

    /**
     * Download-list constructor: snapshots MainActivity's download map into keys and values in
     * iteration order. cleanList, list and recommendBeanList stay null, so it only fits
     * item_dowload_list.
     */
    public AppListAdapter(int viewType, Context mContext) {
        this.viewType = viewType;
        this.mContext = mContext;
        keys = new ArrayList<>();
        values = new ArrayList<>();
        LogUtil.i(" downloadsMap.size = " + MainActivity.Companion.getDownloadItems().size());
        for (Map.Entry<String, DownloadItem> entry : MainActivity.Companion.getDownloadItems().entrySet()) {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
    }



    /**
     * Rebuilds the keys/values snapshot from the live map. getItemCount reads the live map size
     * while binding reads the snapshot, so call this after the map changes and before notifying
     * the adapter, to keep positions in range.
     */
    public void refreshKeysAndValues() {
        keys.clear();
        values.clear();
        for (Map.Entry<String, DownloadItem> entry : MainActivity.Companion.getDownloadItems().entrySet()) {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
    }

    /**
     * Every row has the same type, so the value handed to onCreateViewHolder is always the
     * adapter's viewType, a layout id or 1500.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * An unrecognised viewType falls through the switch and reports 0 rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        switch (viewType) {
            case R.layout.item_dowload_list:
                count = MainActivity.Companion.getDownloadItems().size();
                break;
            case R.layout.item_app_list:
                count = cleanList.size();
                break;
            case R.layout.item_app_list_without_number:
                count = cleanList.size();
                break;
            case R.layout.item_app_list_search_result:
                count = list.size();
                break;
            case 1500:
                count = recommendBeanList.size();
                break;
        }
        return count;
    }

    /**
     * View type 1500 and any unknown type reuse the item_app_list_without_number layout; only the
     * download list uses the two-argument holder constructor.
     */
    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppListViewHolder viewHolder = null;
        switch (viewType) {
            case R.layout.item_dowload_list:
                viewHolder = new AppListViewHolder(R.layout.item_dowload_list, parent);
                break;
            case R.layout.item_app_list:
                viewHolder = new AppListViewHolder(R.layout.item_app_list, parent, viewType);
                break;
            case R.layout.item_app_list_without_number:
                viewHolder = new AppListViewHolder(R.layout.item_app_list_without_number, parent, viewType);
                break;
            case R.layout.item_app_list_search_result:
                viewHolder = new AppListViewHolder(R.layout.item_app_list_search_result, parent, viewType);
                break;
            case 1500:
                viewHolder = new AppListViewHolder(R.layout.item_app_list_without_number, parent, viewType);
                break;
            default:
                viewHolder = new AppListViewHolder(R.layout.item_app_list_without_number, parent, viewType);
                break;
        }
        return viewHolder;
    }

    /**
     * Binds one row according to the adapter's single view type. Every mode stores the position or
     * the package key as view tags, which the shared listener reads back to find the data.
     */
    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case R.layout.item_dowload_list:
                // Tags every clickable view with the package key. The click cases for download
                // rows cast the tag to String and look the key up in MainActivity's map, not in
                // the snapshot.
                if (!keys.isEmpty()) {
                    String key = keys.get(position);
                    holder.itemView.setTag(key);
                    holder.dmTextButton.setTag(key);
                    holder.dMbutton.setTag(key);
                    holder.removeBtn.setTag(key);

                }
                // Nothing beyond the tags is bound when the snapshot or the live map is empty, so
                // such a row keeps whatever the recycled holder last showed.
                if (values.isEmpty() || keys.isEmpty() || MainActivity.Companion.getDownloadItems().isEmpty()) {
                } else {
                    int i = holder.getAdapterPosition();
                    LogUtil.i(" uuu i = " + i);
                    // Registers this holder under its package key so that later pause/resume
                    // clicks and resumeDownload callbacks can update its indicator, state text and
                    // progress directly.
                    dLHolders.put(keys.get(i), holder);
                    DownloadItem downloadItem = values.get(position);
                    String btnstate;
                    // Binds only when the snapshot's key still matches the item's own package
                    // name; a mismatch leaves the holder's previous content.
                    if (downloadItem.getPackageName() != null && keys.get(position) != null) {
                        if (downloadItem.getPackageName().equals(keys.get(position))) {
                            // Button states: 1 and 2 show as downloading or paused, 3 paused, 4
                            // download finished, 5 installed, anything else unknown.
                            switch (downloadItem.getBtnState()) {
                                case 1:
                                case 2:
                                    // With no Cancelable there is no running task this code can
                                    // pause, so a state 1 or 2 item is shown as paused with the
                                    // resume icon, and a click takes the resume path.
                                    if (downloadItem.getCancelable() == null) {
                                        btnstate = "已暂停";
                                        holder.indicator.setImageResource(R.drawable.indicator_download_resume_main);
                                    } else {
                                        btnstate = "正在下载";
                                        holder.indicator.setImageResource(R.drawable.indicator_download_pause_main);
                                    }

                                    break;
                                case 3:
                                    btnstate = "已暂停";
                                    holder.indicator.setImageResource(R.drawable.indicator_download_resume_main);
                                    break;
                                case 4:
                                    // Finished downloads swap the progress control for a text
                                    // button labelled install; dMbutton is hidden but keeps its
                                    // space because INVISIBLE is used.
                                    btnstate = "下载完成";
                                    holder.dmTextButton.setVisibility(View.VISIBLE);
                                    holder.dmTextButton.setText("立即安装");
                                    holder.dmTextButton.setTextColor(0xff64d8ef);
                                    holder.dmTextButton.setBackgroundResource(R.drawable.shape_background_install_btn);
                                    holder.dMbutton.setVisibility(View.INVISIBLE);
                                    break;
                                case 5:
                                    btnstate = "已安装";
                                    holder.dmTextButton.setVisibility(View.VISIBLE);
                                    holder.dmTextButton.setText("打开");
                                    holder.dmTextButton.setTextColor(0xff64d8ef);
                                    holder.dmTextButton.setBackgroundResource(R.drawable.shape_background_install_btn);
                                    holder.dMbutton.setVisibility(View.INVISIBLE);
                                    break;
                                default:
                                    btnstate = "未知";
                                    break;
                            }
                            // sProgress is the text form such as "25%" and cProgress the int fed
                            // to the progress bar; both are written by the onLoading callbacks.
                            holder.sProgressBar.setText(downloadItem.getsProgress());
                            holder.name.setText(downloadItem.getName());
                            holder.state.setText(btnstate);
                            String oriText = downloadItem.getDescription();
                            // Strips HTML tags, then trims and removes every newline so the
                            // description fits on one line. Block tags become line breaks, so
                            // "<p>Fun game</p>" ends up as "Fun game".
                            String falseDescription = Html.fromHtml(oriText).toString();
                            String TrimDescription = falseDescription.trim();
                            String trueDescription = TrimDescription.replaceAll("\n", "");
                            holder.reason.setText(trueDescription);
                            holder.cProgressBar.setProgress(downloadItem.getcProgress());
                            Picasso.get().load(downloadItem.getIconUrl()).into(holder.icon);
                            // The same listener serves all three buttons; it tells them apart by
                            // view id.
                            holder.dmTextButton.setOnClickListener(listener);
                            holder.dMbutton.setOnClickListener(listener);
                            holder.removeBtn.setOnClickListener(listener);

                        }
                    }
                }
                break;
            case 1500: {
                // The recommendation branch binds the same fields as the unranked AppBean branch,
                // reading from recommendBeanList.
                LastsRecommendJsonBean.ResultLastsRecommend.LastRecommendBean bean = recommendBeanList.get(position);
                Picasso.get().load(bean.getIcon_url()).into(holder.icon);
                holder.name.setText(bean.getTitle());
                String recommendReason = bean.getInstruction();
                String recommendFalseDescription = Html.fromHtml(recommendReason).toString();
                String recommendTrueDescription = recommendFalseDescription.trim().replaceAll("\n", "");
                LogUtil.i(" res = " + recommendTrueDescription);
                holder.reason.setText(recommendTrueDescription);
                // Only the first category is shown; an empty type list would throw here.
                holder.type.setText(bean.getType().get(0));
                long size = bean.getSize();
                // Bytes to megabytes truncated to two decimals: multiplying by 100 before the
                // integer division keeps two digits. For 1,000,000 bytes, 100,000,000 / 1,048,576
                // = 95, giving 0.95; 5,242,880 bytes gives 5.0.
                double sizeMB = (double) (100L * size / (1024 * 1024)) / 100.0;
                String sizeText = mContext.getResources().getString(R.string.text_size_app_detail, sizeMB);
                holder.size.setText(sizeText);
                holder.body.setTag(position);
                holder.dmTextButton.setTag(position);
                holder.body.setOnClickListener(listener);
                holder.dmTextButton.setOnClickListener(listener);
                // Lets pause/resume code find this row by package name even though this list is
                // not the download list.
                dLHolders.put(bean.getQuick_download_package_name(),holder);
                break;
            }
            case R.layout.item_app_list: {
                // Ranks are 1-based, so position 0 shows "1".
                holder.rankPosition.setText(String.valueOf(position + 1));
                holder.line.setVisibility(View.VISIBLE);
                // The top three rows get medal icons and are kept out of the recycle pool. Other
                // rows never reset rankIcon's visibility, so a reused top-three holder would carry
                // its medal to another rank.
                if (position == 0) {
                    holder.rankIcon.setImageResource(R.drawable.icon_rank_first);
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.setIsRecyclable(false);
                } else if (position == 1) {
                    holder.rankIcon.setImageResource(R.drawable.icon_rank_second);
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.setIsRecyclable(false);
                } else if (position == 2) {
                    holder.rankIcon.setImageResource(R.drawable.icon_rank_third);
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.setIsRecyclable(false);
                } else if (position == cleanList.size() - 1) {
                    holder.line.setVisibility(View.INVISIBLE);
                }
                AppBean bean = cleanList.get(position);
                Picasso.get().load(bean.getIcon_url()).into(holder.icon);
                holder.name.setText(bean.getTitle());
                String oriText = bean.getInstruction();
                String falseDescription = Html.fromHtml(oriText).toString();
                String trueDescription = falseDescription.trim().replaceAll("\n", "");
                holder.reason.setText(trueDescription);
                holder.type.setText(bean.getType().get(0));
                long size = bean.getSize();
                double sizeMB = (double) (100L * size / (1024 * 1024)) / 100.0;
                String sizeText = mContext.getResources().getString(R.string.text_size_app_detail, sizeMB);
                holder.size.setText(sizeText);
                holder.body.setTag(position);
                holder.dmTextButton.setTag(position);
                holder.body.setOnClickListener(listener);
                holder.dmTextButton.setOnClickListener(listener);
                break;
            }
            case R.layout.item_app_list_without_number: {
                AppBean bean = cleanList.get(position);
                Picasso.get().load(bean.getIcon_url()).into(holder.icon);
                holder.name.setText(bean.getTitle());
                String cleanReason = bean.getInstruction();
                String cleanFalseDescription = Html.fromHtml(cleanReason).toString();
                String cleanTrueDescription = cleanFalseDescription.trim().replaceAll("\n", "");
                LogUtil.i(" res = " + cleanTrueDescription);
                holder.reason.setText(cleanTrueDescription);
                holder.type.setText(bean.getType().get(0));
                long size = bean.getSize();
                double sizeMB = (double) (100L * size / (1024 * 1024)) / 100.0;
                String sizeText = mContext.getResources().getString(R.string.text_size_app_detail, sizeMB);
                holder.size.setText(sizeText);
                holder.body.setTag(position);
                holder.dmTextButton.setTag(position);
                holder.body.setOnClickListener(listener);
                holder.dmTextButton.setOnClickListener(listener);
                break;
            }
            // Search rows come from three sources with different getters; each branch maps its own
            // fields onto the same views.
            case R.layout.item_app_list_search_result: {
                ResultItem item = list.get(position);
                if (item instanceof SearchResultItemBs) {
                    SearchResultItemBs itemBs = (SearchResultItemBs) item;
                    Picasso.get().load(itemBs.getIcon_url()).into(holder.icon);
                    holder.name.setText(itemBs.getGame_name());
                    holder.platform.setText(itemBs.getPlatform_zh_name());
                    String oriText = itemBs.getDescription();
                    String falseDescription = Html.fromHtml(oriText).toString();
                    String trueDescription = falseDescription.trim().replaceAll("\n", "");
                    LogUtil.i(" res = " + trueDescription);
                    holder.reason.setText(trueDescription);
                    holder.type.setText(itemBs.getType().get(0));
                    // Bs and 360 sizes are shown as delivered, while the Baidu branch removes
                    // spaces from its size text.
                    holder.size.setText(itemBs.getSize());
                } else if (item instanceof SearchResultItemBaidu) {
                    SearchResultItemBaidu itemBaidu = (SearchResultItemBaidu) item;
                    Picasso.get().load(itemBaidu.getIcon_url()).into(holder.icon);
                    holder.name.setText(itemBaidu.getGame_name());
                    holder.platform.setText(itemBaidu.getPlatform_name());
                    String oriText = itemBaidu.getInstruction();
                    String falseDescription = Html.fromHtml(oriText).toString();
                    String trueDescription = falseDescription.trim().replaceAll("\n", "");
                    LogUtil.i(" res = " + trueDescription);
                    holder.reason.setText(trueDescription);
                    holder.type.setText(itemBaidu.getType());
                    String size = itemBaidu.getSize();
                    String sizeText = size.replaceAll(" ", "");
                    holder.size.setText(sizeText);
                } else if (item instanceof SearchResultItem360) {
                    SearchResultItem360 item360 = (SearchResultItem360) item;
                    Picasso.get().load(item360.getIcon_url()).into(holder.icon);
                    holder.name.setText(item360.getGame_name());
                    // 360 results have no platform field, so the label is a fixed string.
                    holder.platform.setText("360");
                    String oriText = item360.getDescription();
                    String falseDescription = Html.fromHtml(oriText).toString();
                    String trueDescription = falseDescription.trim().replaceAll("\n", "");
                    LogUtil.i(" res = " + trueDescription);
                    holder.reason.setText(trueDescription);
                    holder.type.setText(item360.getType().get(0));
                    holder.size.setText(item360.getSize());
                }
                // Tags hold the adapter position, which the body and download click cases cast
                // back to int.
                holder.body.setTag(position);
                holder.dmTextButton.setTag(position);
                holder.body.setOnClickListener(listener);
                holder.dmTextButton.setOnClickListener(listener);
                break;
            }
        }


    }

    /**
     * One listener for every row in every mode, dispatched on view id. Download-list cases look
     * items up in the live map by String tag; app-list cases index the current list by int tag.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            LogUtil.i(" " + v.getId());
            switch (v.getId()) {
                // Pause/resume toggle. State 2 with a live Cancelable cancels and marks the item
                // paused (3); state 2 without one, or state 3, restarts through resumeDownload.
                // States 1, 4 and 5 do nothing here.
                case R.id.middle_layout:
                    LogUtil.i(" iii ");
                    String key = (String) v.getTag();
                    DownloadItem downloadItem1 = MainActivity.Companion.getDownloadItems().get(key);
                    if (downloadItem1 == null) {
                        Toast.makeText(mContext, "下载出错，请删除任务重试！", Toast.LENGTH_SHORT).show();
                    } else {
                        switch (downloadItem1.getBtnState()) {
                            case 2:
                                LogUtil.i(" 暂停下载 ");
                                // Assumes the row was bound and registered in dLHolders; the
                                // holder is not null-checked before use.
                                AppListViewHolder holder = dLHolders.get(key);
                                Callback.Cancelable cancelable = downloadItem1.getCancelable();
                                if (cancelable == null) {
                                    LogUtil.i(" 继续下载 ");
                                    holder.indicator.setImageResource(R.drawable.indicator_download_pause_main);
                                    holder.state.setText("正在下载");
                                    resumeDownload(holder, downloadItem1);
                                    // State 1 on this broadcast reports a resume, 2 a pause, 4
                                    // completion and 6 removal, each with the package name.
                                    mContext.sendBroadcast(new Intent("com.mirino.appstore.adapter.main_download_state").putExtra("state", 1).putExtra("packageName", key));
                                } else {
                                    // Cancelling first lets the onLoading callbacks see
                                    // isCancelled() and stop rewriting the state; setting 3
                                    // afterwards makes the next click take the resume path.
                                    cancelable.cancel();
                                    downloadItem1.setBtnState(3);
                                    holder.state.setText("已暂停");
                                    holder.indicator.setImageResource(R.drawable.indicator_download_resume_main);
                                    mContext.sendBroadcast(new Intent("com.mirino.appstore.adapter.main_download_state").putExtra("state", 2).putExtra("packageName", key));
                                }
                                break;
                            case 3:
                                LogUtil.i(" 继续下载 ");
                                AppListViewHolder holder1 = dLHolders.get(key);
                                holder1.indicator.setImageResource(R.drawable.indicator_download_pause_main);
                                holder1.state.setText("正在下载");
                                resumeDownload(dLHolders.get(key), downloadItem1);
                                mContext.sendBroadcast(new Intent("com.mirino.appstore.adapter.main_download_state").putExtra("state", 1).putExtra("packageName", key));
                                break;
                        }
                    }
                    break;
                case R.id.text_btn:
                    String key1 = (String) v.getTag();
                    DownloadItem downloadItem2 = MainActivity.Companion.getDownloadItems().get(key1);
                    if ( downloadItem2 == null) {
                        Toast.makeText(mContext, "下载出错，请删除任务重试！", Toast.LENGTH_SHORT).show();
                    } else {
                        // State 4 installs the finished APK, state 5 launches the installed app;
                        // other states ignore the click.
                        switch (downloadItem2.getBtnState()) {
                            case 4:
                                LogUtil.i(" 执行安装操作");
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // Below API 24 a plain file Uri is used with a new-task flag. From
                                // API 24 on, the file is shared through GenericFileProvider with a
                                // read grant so the package installer can open it.
                                if (Build.VERSION.SDK_INT < 24) {
                                    i.setDataAndType(
                                            Uri.fromFile(new File(downloadItem2.getFilepath())),
                                            "application/vnd.android.package-archive");
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                } else {
                                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    Uri data = GenericFileProvider.getUriForFile(mContext, "com.mirino.appstore.provider", new File(downloadItem2.getFilepath()));
                                    //这里android7.0需要替换Provider
                                    i.setDataAndType(data, "application/vnd.android.package-archive");
                                }
                                mContext.startActivity(i);
                                break;
                            case 5:
                                LogUtil.i(" 执行打开应用操作");
                                // Null when the package has no launcher activity or is not
                                // installed; the click then does nothing.
                                Intent mainIntent = mContext.getPackageManager().getLaunchIntentForPackage(key1);
                                if (mainIntent != null) {
                                    mContext.startActivity(mainIntent);
                                }
                                break;
                        }
                    }
                    break;
                // Remove asks for confirmation first; all the removal work happens in the positive
                // button's callback, which reads the tag of the clicked view.
                case R.id.remove_task:
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    AlertDialog alertDialog = dialog.setNegativeButton("取消", null)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String msg = (String) v.getTag();
                                    // A key missing from the snapshot makes the confirm a no-op,
                                    // so a second confirm for the same row changes nothing.
                                    if (keys.contains(msg)) {
                                        int index = keys.indexOf(msg);
                                        LogUtil.i(" uuu index = " + index + "   tag = " + msg);
                                        // Removing by value from keys and by the index found
                                        // before it from values keeps the two parallel lists
                                        // aligned; that same index is then given to
                                        // notifyItemRemoved.
                                        keys.remove(msg);
                                        values.remove(index);
                                        // Removes the task from the shared map and cancels any
                                        // running transfer, so no later callback keeps writing
                                        // into the dropped item.
                                        DownloadItem downloadItem = MainActivity.Companion.getDownloadItems().remove(msg);
                                        if (downloadItem != null && downloadItem.getCancelable() != null) {
                                            downloadItem.getCancelable().cancel();
                                        }
                                        notifyItemRemoved(index);
                                        mContext.sendBroadcast(new Intent("com.mirino.appstore.adapter.main_download_state").putExtra("state", 6).putExtra("packageName", msg));
                                        Gson gsonRemove = new Gson();
                                        // Re-serialises the whole remaining map and overwrites the
                                        // stored "downloadsMap" entry, so the removal persists.
                                        String jsonTest = gsonRemove.toJson(MainActivity.Companion.getDownloadItems(), LinkedHashMap.class);
                                        SPUtil.put(mContext, "downloadsMap", jsonTest);
                                        // Deletes both the finished APK and its ".tmp" partial
                                        // file; delete() on a missing file simply returns false.
                                        if (downloadItem!=null&&!TextUtils.isEmpty(downloadItem.getFilepath())) {
                                            File fileapk = new File(downloadItem.getFilepath());
                                            fileapk.delete();
                                            File filetmp=new File(downloadItem.getFilepath()+".tmp");
                                            filetmp.delete();
                                        }

                                    }
                                }
                            })
                            .setMessage("同时会删除原文件")
                            .setTitle("确定删除该游戏下载任务？")
                            .create();
                    // Window settings are applied before show(): no title bar, a custom animation,
                    // and the dialog placed at the bottom lifted by 32 pixels.
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
                    alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    lp.gravity = Gravity.BOTTOM;
                    lp.y = 32;
                    alertDialog.show();
                    break;
                // Download button on app, search or recommendation rows: copies the row's URL,
                // package, description, icon and title into adapter fields, then lets
                // handleDownloadBtnClick decide whether to start. packageName stays "" for an
                // unknown search subtype, and downloadApk rejects that.
                case R.id.text_download_app_list:
                    LogUtil.i(" " + v.getTag());
                    String packageName = "";
                    int position = (int) v.getTag();
                    switch (viewType) {
                        case R.layout.item_app_list:
                        case R.layout.item_app_list_without_number:

                            AppBean bean = cleanList.get(position);
                            apkDownloadUrl = bean.getQuick_download_download_url();
                            packageName = bean.getQuick_download_package_name();
                            reason = bean.getInstruction();
                            iconUrl = bean.getIcon_url();
                            name = bean.getTitle();
                            break;
                        case R.layout.item_app_list_search_result:
                            ResultItem item = list.get(position);
                            if (item instanceof SearchResultItemBs) {
                                apkDownloadUrl = ((SearchResultItemBs) item).getDownload_url();
                                packageName = ((SearchResultItemBs) item).getPackage_name();
                                reason = ((SearchResultItemBs) item).getDescription();
                                iconUrl = ((SearchResultItemBs) item).getIcon_url();
                                name = ((SearchResultItemBs) item).getGame_name();
                            } else if (item instanceof SearchResultItemBaidu) {
                                apkDownloadUrl = ((SearchResultItemBaidu) item).getDownload_url();
                                packageName = ((SearchResultItemBaidu) item).getPackageName();
                                reason = ((SearchResultItemBaidu) item).getInstruction();
                                iconUrl = ((SearchResultItemBaidu) item).getIconUrl();
                                name = ((SearchResultItemBaidu) item).getName();
                            } else if (item instanceof SearchResultItem360) {
                                apkDownloadUrl = ((SearchResultItem360) item).getDownload_url();
                                packageName = ((SearchResultItem360) item).getPackage_name();
                                reason = ((SearchResultItem360) item).getInstruction();
                                iconUrl = ((SearchResultItem360) item).getIcon_url();
                                name = ((SearchResultItem360) item).getGame_name();
                            }
                            break;
                        case 1500:
                            LastsRecommendJsonBean.ResultLastsRecommend.LastRecommendBean bean1 = recommendBeanList.get(position);
                            apkDownloadUrl = bean1.getQuick_download_download_url();
                            packageName = bean1.getQuick_download_package_name();
                            reason = bean1.getInstruction();
                            iconUrl = bean1.getIcon_url();
                            name = bean1.getTitle();
                            break;
                    }
                    handleDownloadBtnClick(v, packageName);
                    break;
                // Row tap opens AppDetailActivity with the package name and id; search results
                // also pass searchResult=true and a source name (bs, baidu or 360), with Baidu
                // using its cid as the id.
                case R.id.body_app_list:
                    int position1 = (int) v.getTag();
                    LogUtil.i(" " + v.getTag());


                    switch (viewType) {
                        case R.layout.item_app_list:
                        case R.layout.item_app_list_without_number:
                            AppBean bean = cleanList.get(position1);
                            mContext.startActivity(new Intent(mContext, AppDetailActivity.class)
                                    .putExtra("packageName", bean.getQuick_download_package_name()).putExtra("appId", bean.getId()));
                            break;
                        case R.layout.item_app_list_search_result:
                            ResultItem item = list.get(position1);
                            String packageName1 = "";
                            int appId = 0;
                            String platform = "";
                            if (item instanceof SearchResultItemBs) {
                                packageName1 = ((SearchResultItemBs) item).getPackage_name();
                                appId = ((SearchResultItemBs) item).getId();
                                platform = "bs";
                            } else if (item instanceof SearchResultItemBaidu) {
                                packageName1 = ((SearchResultItemBaidu) item).getPackageName();
                                appId = ((SearchResultItemBaidu) item).getCid();
                                platform = "baidu";
                            } else if (item instanceof SearchResultItem360) {
                                packageName1 = ((SearchResultItem360) item).getPackage_name();
                                appId = ((SearchResultItem360) item).getId();
                                platform = "360";
                            }
                            mContext.startActivity(new Intent(mContext, AppDetailActivity.class)
                                    .putExtra("packageName", packageName1)
                                    .putExtra("appId", appId)
                                    .putExtra("searchResult", true)
                                    .putExtra("platform", platform));
                            break;
                        case 1500:
                            LastsRecommendJsonBean.ResultLastsRecommend.LastRecommendBean bean2 = recommendBeanList.get(position1);
                            mContext.startActivity(new Intent(mContext, AppDetailActivity.class)
                                    .putExtra("packageName", bean2.getQuick_download_package_name()).putExtra("appId", bean2.getId()));
                            break;
                    }

                    break;
            }
        }
    };

    /**
     * Starts a download only when the package has no entry in the shared map or its entry is in
     * state 1; every other state shows a toast naming where the task stands and starts nothing.
     */
    private void handleDownloadBtnClick(final View v, final String packageName) {
        final DownloadItem downloadItem = MainActivity.Companion.getDownloadItems().get(packageName);
        if (downloadItem != null) {
            switch (downloadItem.getBtnState()) {
                case 1:
                    LogUtil.i(" 初次下载");
                    Toast.makeText(mContext, "已开始下载！", Toast.LENGTH_SHORT).show();
                    downloadApk(v, packageName);
                    break;
                case 2:
                    LogUtil.i(" 取消下载");
                    Toast.makeText(mContext, "此应用已在下载中，请到下载管理页面查看。", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    LogUtil.i(" 继续下载");
                    Toast.makeText(mContext, "此应用已在下载中，请到下载管理页面查看。", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    LogUtil.i(" 执行安装操作");
                    Toast.makeText(mContext, "此应用已下载完成，请到下载管理页面安装。", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    LogUtil.i(" 执行打开应用操作");
                    Toast.makeText(mContext, "此应用已安装，请不要重复下载。", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(mContext, "已开始下载！", Toast.LENGTH_SHORT).show();
            downloadApk(v, packageName);
        }
    }

    /**
     * Starts a fresh download for packageName using the adapter fields filled by the last download
     * click. It registers or updates the DownloadItem in MainActivity's map and reports progress
     * via local "DOWNLOADING" broadcasts.
     */
    private void downloadApk(View v, final String packageName) {
        LogUtil.i(" ");
        // Without storage permission it only requests it and returns; the user has to tap download
        // again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ((Activity) mContext).requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        1);
                return;
            }
        }
        File directory = new File(Constant.getDownloadDir());
        if (!directory.exists()) {
            LogUtil.i(" 目录不存在，创建目录 ");
            boolean mk = directory.mkdirs();
            if (!mk) {
                Toast.makeText(mContext, "下载目录创建失败，请授予存储权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Target is the download directory plus "<package>.apk". It must resolve inside that
        // directory; an empty package name or one whose path escapes the directory stops with an
        // error toast.
        String targetPath = Constant.getDownloadDir() + packageName + ".apk";
        if (TextUtils.isEmpty(packageName) || !isInsideDirectory(directory, new File(targetPath))) {
            Toast.makeText(mContext, "下载出错，请重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        filepath = targetPath;
        //回调只读本次下载的值与条目，不读下次点击下载时改写的字段
        final String apkDownloadUrl = this.apkDownloadUrl, reason = this.reason, iconUrl = this.iconUrl, filepath = targetPath;
        // An existing entry is reused so its state and progress stay in the same object the list
        // shows; otherwise a new item is created and only added to the map further down.
        final DownloadItem downloadItem = MainActivity.Companion.getDownloadItems().containsKey(packageName)
                ? MainActivity.Companion.getDownloadItems().get(packageName) : new DownloadItem();
        Constant.reportInstall("download", "download_begin", packageName);
        Callback.Cancelable cancelable = XUtil.DownLoadFile(apkDownloadUrl, filepath, new DownloadCallback<File>() {
            @Override
            public void onWaiting() {
                LogUtil.i(" ");
            }

            @Override
            public void onSuccess(File result) {
                LogUtil.i(" ");
                Constant.reportInstall("download", "success", packageName);
                // State 4 and progress 100 mark completion for receivers of the local broadcast;
                // the item is updated before sending so that receivers reading the map see the
                // same state.
                downloadItem.setBtnState(4);
                Intent intent = new Intent("com.mirino.appstore.DOWNLOADING");
                intent.putExtra("packageName", packageName).putExtra("state", 4).putExtra("progress", 100).putExtra("result", "100%")
                        .putExtra("reason", reason).putExtra("iconUrl", iconUrl).putExtra("filepath", filepath).putExtra("apkDownloadUrl", apkDownloadUrl);
                 LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("ex = " + ex + "   isOnCallback = " + isOnCallback);
                //下载失败：标为暂停，下载列表中可点击继续
                downloadItem.setBtnState(3);
                Intent intent = new Intent("com.mirino.appstore.DOWNLOADING");
                intent.putExtra("packageName", packageName).putExtra("state", 3).putExtra("progress", downloadItem.getcProgress()).putExtra("result", downloadItem.getsProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                Constant.reportInstall("download", "fail", packageName);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                //暂停前已排队的进度回调不改写暂停状态
                if (downloadItem.getCancelable() != null && downloadItem.getCancelable().isCancelled()) return;
                LogUtil.i("total = " + total + "   current = " + current + "   isDownloading = " + isDownloading);
                downloadItem.setBtnState(2);
                // Percentage is truncated: 512 of 2048 bytes gives 25.0, so 25 and "25%". If total
                // is 0 the float division gives infinity or NaN, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                float progressFloat = current * 100.0F / total;
                int progressInt = (int) progressFloat;
                String progressStringS = String.valueOf(progressInt);
                String progressString = progressStringS + "%";
                Intent intent = new Intent("com.mirino.appstore.DOWNLOADING");

                intent.putExtra("packageName", packageName).putExtra("state", 2).putExtra("progress", progressInt)
                        .putExtra("result", progressString).putExtra("reason", reason).putExtra("iconUrl", iconUrl).putExtra("filepath", filepath).putExtra("apkDownloadUrl", apkDownloadUrl);
                downloadItem.setcProgress(progressInt).setsProgress(progressString);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
        // Both badges are shown as soon as a download starts, whether or not it later succeeds.
        if (RankingListFragment.redDotStatic!=null){
            RankingListFragment.redDotStatic.setVisibility(View.VISIBLE);
        }
        if (redDotCategoryList!=null){
            redDotCategoryList.setVisibility(View.VISIBLE);
        }

        // An existing entry keeps its package name and state and only gets the new Cancelable and
        // details. A new entry also gets its package name and is put into the shared map, so later
        // clicks and the download list find it.
        if (MainActivity.Companion.getDownloadItems().containsKey(packageName)) {
            this.downloadItem = downloadItem.setCancelable(cancelable).setName(name).setIconUrl(iconUrl).setDescription(reason).setFilepath(filepath).setApkUrl(apkDownloadUrl);
        } else {
            this.downloadItem = downloadItem.setPackageName(packageName).setName(name).setIconUrl(iconUrl).setDescription(reason).setCancelable(cancelable).setFilepath(filepath).setApkUrl(apkDownloadUrl);
            MainActivity.Companion.getDownloadItems().put(packageName, downloadItem);
        }
        // Lets the download list activity refresh its rows when this adapter was created with
        // fromSelf set.
        if (fromSelf) {
            ((AppDownloadListActivity) mContext).resumeDownloadingList();
        }
    }

    /**
     * True only when the canonical path of file lies under the canonical directory path. The
     * separator is appended so that "/a/dl2/x.apk" does not pass for "/a/dl". Canonical paths
     * resolve ".." segments, and any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Restarts a paused task with the URL and path stored on the item and updates the given holder
     * directly on the UI thread. It replaces the item's Cancelable so that the next pause cancels
     * this transfer; mContext must be an Activity because of runOnUiThread.
     */
    private void resumeDownload(final AppListViewHolder holder, final DownloadItem downloadItem) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ((Activity) mContext).requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        1);
                return;
            }
        }
        final Callback.Cancelable cancelable = XUtil.DownLoadFile(downloadItem.getApkUrl(), downloadItem.getFilepath(), new DownloadCallback<File>() {
            @Override
            public void onWaiting() {
                LogUtil.i(" ");
            }

            @Override
            public void onSuccess(File result) {
                // The row switches to the install button on the UI thread, while the completion
                // broadcast is sent from the callback's own thread.
                Constant.reportInstall("download", "success", downloadItem.getPackageName());
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadItem.setBtnState(4);
                        holder.state.setText("下载完成");
                        holder.dmTextButton.setVisibility(View.VISIBLE);
                        holder.dmTextButton.setText("立即安装");
                        holder.dmTextButton.setTextColor(0xff64d8ef);
                        holder.dmTextButton.setBackgroundResource(R.drawable.shape_background_install_btn);
                        holder.dMbutton.setVisibility(View.INVISIBLE);
                    }
                });
                mContext.sendBroadcast(new Intent("com.mirino.appstore.adapter.main_download_state").putExtra("state", 4).putExtra("packageName", downloadItem.getPackageName()));

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Constant.reportInstall("download", "fail", downloadItem.getPackageName());
                //下载失败：标为暂停，可点击继续（广播在排队的进度更新之后到达该行）
                downloadItem.setBtnState(3);
                Intent intent = new Intent("com.mirino.appstore.DOWNLOADING");
                intent.putExtra("packageName", downloadItem.getPackageName()).putExtra("state", 3).putExtra("progress", downloadItem.getcProgress()).putExtra("result", downloadItem.getsProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                mContext.sendBroadcast(new Intent("com.mirino.appstore.adapter.main_download_state").putExtra("state", 2).putExtra("packageName", downloadItem.getPackageName()));
            }

            @Override
            public void onLoading(final long total, final long current, boolean isDownloading) {
                //暂停前已排队的进度回调不改写暂停状态
                if (downloadItem.getCancelable() != null && downloadItem.getCancelable().isCancelled()) return;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadItem.setBtnState(2);
                        holder.state.setText("正在下载");
                        holder.indicator.setImageResource(R.drawable.indicator_download_pause_main);
                        int progressFloat = (int) (current * 100.0F / total);
                        holder.cProgressBar.setProgress(progressFloat);
                        String progress = String.valueOf(progressFloat);
                        String progressString = progress + "%";
                        holder.sProgressBar.setText(progressString);
                        Intent intent = new Intent("com.mirino.appstore.DOWNLOADING");

                        intent.putExtra("packageName", downloadItem.getPackageName()).putExtra("state", 2).putExtra("progress", progressFloat)
                                .putExtra("result", progressString).putExtra("reason", reason).putExtra("iconUrl", iconUrl).putExtra("filepath", filepath).putExtra("apkDownloadUrl", apkDownloadUrl);
                        downloadItem.setcProgress(progressFloat).setsProgress(progressString);

                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                });
            }
        });
        // Set after DownLoadFile returns, so the isCancelled check in onLoading above sees the
        // previous Cancelable until then.
        downloadItem.setCancelable(cancelable);
    }
}
