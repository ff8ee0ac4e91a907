/*
 * Drives a RecyclerView for one of five list kinds, chosen once by listType: ranked or unranked
 * app lists, mixed-source search results, a recommendation list, or the download manager.
 * getItemViewType returns listType for every row, so onCreateViewHolder, getItemCount,
 * onBindViewHolder and the click handler all branch on that same value to pick the backing list
 * and layout. Rows hand their index or package-name key to a single clickListener through view
 * tags. Download rows share state through MainActivity.downloadItems, MainActivity.itemHolders and
 * broadcasts. Each DownloadItem's btnState and cancelable decide whether a tap resumes, pauses,
 * installs or opens.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.activity.AppDetailActivity
import com.mirino.appstore.activity.AppSearchActivity
import com.mirino.appstore.activity.DownloadListActivity
import com.mirino.appstore.activity.MainActivity
import com.mirino.appstore.service.DownloadService
import com.mirino.appstore.util.AppBean
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.DownloadItem
import com.mirino.appstore.util.LastsRecommendJsonBean
import com.mirino.appstore.util.ResultItem
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.SearchResultItem360
import com.mirino.appstore.util.SearchResultItemBaidu
import com.mirino.appstore.util.SearchResultItemBs
import com.mirino.appstore.util.XUtil
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.io.File
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.LinkedHashMap

import org.xutils.common.util.LogUtil

/**
 * Only the list that matches listType is read; the others may stay at their empty defaults.
 * loadingView, if given, is made visible when a new download starts. When scrollEnabled is true,
 * the context must be a DownloadListActivity. restore must be true for the download-list layout,
 * because only then are keys and values created.
 */
class AppListAdapter constructor(private val mContext: Context,
                                 private val listType: Int,
                                 private val listSearch: MutableList<ResultItem> = mutableListOf(),
                                 private val cleanList: List<AppBean> = emptyList(),
                                 private val recommendBeanList: List<LastsRecommendJsonBean.ResultLastsRecommend.LastRecommendBean> = emptyList(),
                                 private val loadingView: ImageView? = null,
                                 private val scrollEnabled: Boolean = false,
                                 restore: Boolean = false) : RecyclerView.Adapter<AppListViewHolder>() {
    /**
     * Holds the keys of MainActivity.downloadItems, in the map's iteration order, as package
     * names. keys[i] and values[i] always describe the same entry, and row i binds to that index.
     * It is lateinit and only filled when restore is true, so reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keys: ArrayList<String>
    /**
     * Holds the DownloadItem values, in the same order as keys. The removal code takes out the
     * same index from both lists so they stay aligned.
     */
    private lateinit var values: ArrayList<DownloadItem>
    /**
     * Written only by setPosition.
     */
    private var position = 0
    init {
        // Copies the constructor flag into the companion field, which every adapter instance
        // shares. The unqualified name scrollEnabled inside instance methods still resolves to
        // this instance's own property.
        setScrollEnabled(scrollEnabled)
        // Snapshots the global download map into the two parallel lists. A later change to the map
        // shows only after restoreDownloads and a notify call.
        if (restore) {
            keys = ArrayList()
            values = ArrayList()
            keys.addAll(MainActivity.downloadItems.keys)
            values.addAll(MainActivity.downloadItems.values)
        }
    }

    /**
     * Turns the view type, which is always listType, into a holder inflated from the matching
     * layout. The 1500 recommendation type and any unknown value both reuse the unnumbered app-row
     * layout. The download layout is the only one built without passing viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppListViewHolder {
        when(viewType){
            R.layout.item_app_list -> {
                return AppListViewHolder(R.layout.item_app_list,parent,viewType)
            }

            R.layout.item_app_list_without_number -> {
                return AppListViewHolder(R.layout.item_app_list_without_number,parent,viewType)
            }
            R.layout.item_app_list_search_result -> {
                return AppListViewHolder(R.layout.item_app_list_search_result,parent,viewType)
            }
            R.layout.item_dowload_list -> {
                return AppListViewHolder(R.layout.item_dowload_list,parent)
            }
            1500 -> {
                return AppListViewHolder(R.layout.item_app_list_without_number,parent,viewType)
            }
            else -> {
                return AppListViewHolder(R.layout.item_app_list_without_number,parent,viewType)
            }
        }
    }

    /**
     * Every row in one adapter has the same type, so a single adapter never mixes layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return listType
    }

    /**
     * Picks the size of the list that backs this listType. An unrecognised listType yields 0 rows,
     * so nothing is bound.
     */
    override fun getItemCount(): Int {
        var size = 0
        when(listType){
            R.layout.item_app_list -> {
                size = cleanList.size
            }
            R.layout.item_app_list_without_number -> {
                size = cleanList.size
            }
            R.layout.item_app_list_search_result -> {
                size = listSearch.size
            }
            R.layout.item_dowload_list -> {
                size = keys.size
            }
            // 1500 为推荐列表
            1500 -> {
                size = recommendBeanList.size
            }
        }
        return size
    }

    /**
     * holder.itemViewType equals listType here, so each branch fills the same kind of row for
     * every position.
     */
    override fun onBindViewHolder(holder: AppListViewHolder, position: Int) {
        when(holder.itemViewType){
            R.layout.item_app_list -> {
                // The rank shown is 1-based: position 0 displays "1".
                holder.rankPosition.text = (position+1).toString()
                // Only the first three rows get a medal icon. Because this is an else-if chain,
                // the last-row divider is hidden only when that row is not among the top three.
                if(position == 0){
                    holder.rankIcon.setImageResource(R.drawable.icon_rank_first)
                    holder.rankIcon.visibility = View.VISIBLE
                    holder.setIsRecyclable(false)
                }else if(position == 1){
                    holder.rankIcon.setImageResource(R.drawable.icon_rank_second)
                    holder.rankIcon.visibility = View.VISIBLE
                    holder.setIsRecyclable(false)
                }else if(position == 2){
                    holder.rankIcon.setImageResource(R.drawable.icon_rank_third)
                    holder.rankIcon.visibility = View.VISIBLE
                    holder.setIsRecyclable(false)
                }
                else if(position == (cleanList.size -1)){
                    holder.line.visibility = View.INVISIBLE
                }
                val appBean = cleanList[position]
                // Every ranked holder is made non-recyclable. The rank icon, the hidden divider
                // and the open-button styling are set but never reset, so a reused holder would
                // carry them onto another row.
                holder.setIsRecyclable(false)
                if (!TextUtils.isEmpty(appBean.icon_url)) {
                    Picasso.get().load(appBean.icon_url).into(holder.icon)
                }
                holder.name.setText(appBean.title)
                // Html.fromHtml strips the markup. The trim removes leading and trailing
                // characters at or below a space (whitespace and control characters), and the
                // replace drops the remaining newlines so the text stays on one line.
                holder.reason.setText(Html.fromHtml(appBean.instruction).toString()
                        .trim { it <= ' ' }.replace(Regex("\n"), ""))
                // Only the first type entry is shown. get(0) needs a non-empty list.
                holder.type.setText(appBean.type.get(0))
                // The size is shown in MB with two decimals through scaling by 100 before
                // dividing. For example, 5,767,168 bytes gives 100 × 5,767,168 / 1,048,576 = 550,
                // then 550 / 100 = 5.5.
                holder.size.setText(mContext.resources.getString(R.string.text_size_app_detail, (100 * appBean.size / (1024 *1024)).toDouble() / 100))
                holder.body.tag = position
                holder.body.setOnClickListener(clickListener)
                holder.btnDownload.tag = position
                holder.btnDownload.setOnClickListener(clickListener)
                showOpenButton(holder,appBean.quick_download_package_name)
            }
            // This binds the same way as the ranked branch, without the rank number, medals or
            // divider handling.
            R.layout.item_app_list_without_number -> {
                val appBean = cleanList[position]
                holder.setIsRecyclable(false)
                if (!TextUtils.isEmpty(appBean.icon_url)) {
                    Picasso.get().load(appBean.icon_url).into(holder.icon)
                }
                holder.name.setText(appBean.title)
                holder.reason.setText(Html.fromHtml(appBean.instruction).toString()
                        .trim { it <= ' ' }.replace(Regex("\n"), ""))
                holder.type.setText(appBean.type.get(0))
                holder.size.setText(mContext.resources.getString(R.string.text_size_app_detail, (100 * appBean.size / (1024 *1024)).toDouble() / 100))
                holder.body.tag = position
                holder.btnDownload.tag = position
                holder.body.setOnClickListener(clickListener)
                holder.btnDownload.setOnClickListener(clickListener)
                showOpenButton(holder,appBean.quick_download_package_name)
            }
            // Each result is one of three ResultItem subclasses, and each exposes its data under
            // its own field names. The platform label comes from the item, except that 360 results
            // get a fixed "360". A result of any other subclass leaves the text views unfilled,
            // but its tags and listeners are still set.
            R.layout.item_app_list_search_result -> {
                holder.setIsRecyclable(false)
                val result = listSearch.get(position)
                if (result is SearchResultItemBs) {
                    if (!TextUtils.isEmpty(result.icon_url)) {
                        Picasso.get().load(result.icon_url).into(holder.icon)
                    }
                    holder.name.setText(result.game_name)
                    holder.platform.setText(result.platform_zh_name)
                    holder.reason.setText(Html.fromHtml(result.description).toString().trim { it <= ' ' }.replace(Regex("\n"), ""))
                    holder.type.setText(result.type.get(0))
                    holder.size.setText(result.size)
                    showOpenButton(holder,result.package_name)
                } else if (result is SearchResultItemBaidu) {
                    if (!TextUtils.isEmpty(result.icon_url)) {
                        Picasso.get().load(result.icon_url).into(holder.icon)
                    }
                    holder.name.setText(result.game_name)
                    holder.platform.setText(result.platform_name)
                    holder.reason.setText(Html.fromHtml(result.instruction).toString().trim { it <= ' ' }.replace(Regex("\n"), ""))
                    holder.type.setText(result.type)
                    // Spaces are removed from Baidu sizes, so "12.3 MB" is shown as "12.3MB".
                    holder.size.setText(result.size.replace(Regex(" "), ""))
                    showOpenButton(holder,result.packageName)
                } else if (result is SearchResultItem360) {
                    if (!TextUtils.isEmpty(result.icon_url)) {
                        Picasso.get().load(result.icon_url).into(holder.icon)
                    }
                    holder.name.setText(result.game_name)
                    holder.platform.setText("360")
                    holder.reason.setText(Html.fromHtml(result.description).toString().trim { it <= ' ' }.replace(Regex("\n"), ""))
                    holder.type.setText(result.type.get(0))
                    holder.size.setText(result.size)
                    showOpenButton(holder,result.package_name)
                }
                // The body and the button carry the row index. The click handler uses that index
                // to read listSearch again.
                holder.body.tag = position
                holder.btnDownload.tag = position
                holder.body.setOnClickListener(clickListener)
                holder.btnDownload.setOnClickListener(clickListener)
            }
            // Download rows are keyed by package name, not by index. The tags let the click
            // handlers look up MainActivity.downloadItems directly, even after other rows are
            // removed and indices shift.
            R.layout.item_dowload_list -> {
                val key = keys.get(position)
                holder.itemView.tag = key
                holder.btnDownload.tag = key
                holder.dMButton.tag = key
                holder.removeBtn.tag = key
                // This skips filling the row when either the snapshot or the global map is empty.
                // In that case the row keeps only its tags.
                if (values.isNotEmpty() && !MainActivity.downloadItems.isEmpty()) {
                    val i = holder.adapterPosition
                    if (BaseApplication.isDebug()) {
                        LogUtil.i(" uuu i = $i")
                    }
                    // Registers this holder under its key, so the click handler and downloadFile
                    // can update this row later without going through the adapter.
                    MainActivity.itemHolders.put(keys.get(i),holder)
                    val downloadItem = values.get(position)
                    val packageName = downloadItem.packageName
                    // Fills the row only when the snapshot entry at this index belongs to the key
                    // at the same index.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(key) && packageName == key) {
                        val state : String
                        // btnState chooses the status label and indicator icon. A null cancelable
                        // means no transfer object is attached. An item in state 1, 2 or 7 without
                        // one is shown as paused and rewritten to state 3, so the next tap goes
                        // down the resume path.
                        when (downloadItem.btnState) {
                            1,
                            2          -> {
                                if (downloadItem.cancelable == null) {
                                    state = "已暂停"
                                    downloadItem.btnState=3
                                    holder.indicator.setImageResource(R.drawable.indicator_download_resume_main)
                                } else {
                                    state = "正在下载"
                                    holder.indicator.setImageResource(R.drawable.indicator_download_pause_main)

                                }
                                holder.sProgressBar.setVisibility(View .VISIBLE)
                            }
                            // State 4 shows the install button and hides the pause/resume control.
                            4 -> {
                                state = "下载完成"
                                holder.btnDownload.setVisibility(View  .VISIBLE)
                                DownloadHelper.setInstallButtonStyle(holder.btnDownload)
                                holder.btnDownload.setText("立即安装")
                                holder.dMButton.setVisibility(View .INVISIBLE)
                            }
                            3 -> {
                                state = "已暂停"
                                holder.indicator.setImageResource(R.drawable.indicator_download_resume_main)
                                holder.sProgressBar.setVisibility(View.VISIBLE)
                            }
                            7 -> {
                                if (downloadItem.cancelable == null) {
                                    state = "已暂停"
                                    downloadItem.btnState=3
                                    holder.indicator.setImageResource(R.drawable.indicator_download_resume_main)
                                } else {
                                    state = "等待中"
                                    holder.indicator.setImageResource(R.drawable.indicator_download_pause_main)
                                    holder.sProgressBar.setVisibility(View.VISIBLE)
                                }
                            }
                            // State 8 shows the resume icon with a label that waits for Wi-Fi. The
                            // middle-layout tap on this state only shows a toast.
                            8 -> {
                                state = "等待wifi智能下载"
                                holder.indicator.setImageResource(R.drawable.indicator_download_resume_main)
                            }
                            else -> state = "未知"
                        }
                        // The progress text is always visible. It falls back to "0%" when no
                        // progress has been recorded yet.
                        holder.sProgressBar.setVisibility(View.VISIBLE)
                        if (TextUtils.isEmpty(downloadItem.sProgress)) {
                            holder.sProgressBar.text="0%"
                        }else{
                            holder.sProgressBar.setText(downloadItem.sProgress)
                        }
                        holder.cProgressBar.setProgress(downloadItem.cProgress)
                        holder.name.text=downloadItem.name
                        holder.state.text=state
                        holder.reason.text=Html.fromHtml(downloadItem.description).toString().trim { it <= ' ' }.replace(Regex("\n"), "")
                        if (!TextUtils.isEmpty(downloadItem.iconUrl)) {
                            Picasso.get().load(downloadItem.iconUrl).into(holder.icon)
                        }
                        // All three controls share clickListener, which branches on view id. Their
                        // tags, set above, carry the key.
                        holder.btnDownload.setOnClickListener(clickListener)
                        holder.dMButton.setOnClickListener(clickListener)
                        holder.removeBtn.setOnClickListener(clickListener)
                    }
                }
            }

            // Recommendation rows bind like the unnumbered app rows, from recommendBeanList.
            1500 -> {
                val recommendBean = recommendBeanList.get(position)
                holder.setIsRecyclable(false)
                if (!TextUtils.isEmpty(recommendBean.icon_url)) {
                    Picasso.get().load(recommendBean.icon_url).into(holder.icon)
                }
                holder.name.setText(recommendBean.title)
                holder.reason.setText(Html.fromHtml(recommendBean.instruction).toString().trim { it <= ' ' }.replace(Regex("\n"), ""))
                holder.type.setText(recommendBean.type.get(0))

                holder.size.setText(mContext.resources.getString(R.string.text_size_app_detail, (100 * recommendBean.size / (1024 *1024)).toDouble() / 100))
                holder.body.tag = position
                holder.btnDownload.tag = position
                holder.body.setOnClickListener(clickListener)
                holder.btnDownload.setOnClickListener(clickListener)
                showOpenButton(holder,recommendBean.quick_download_package_name)
            }
        }
    }

    /**
     * Turns the row button into an "open" button when MainActivity.installedPackages contains the
     * package. Otherwise the button is left as the layout or an earlier bind set it.
     */
    private fun showOpenButton(holder: AppListViewHolder, quick_download_package_name: String?) {
        if (MainActivity.installedPackages.contains(quick_download_package_name)) {
            // ColorStateList uses the first state set that matches. The empty array matches every
            // state, so it must come last, as the fallback after pressed and focused.
            val myList = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_focused), intArrayOf())
            // The text is white when pressed or focused, and the given opaque color otherwise.
            val colors = intArrayOf(Color.WHITE, Color.WHITE, 0xFF64D8EF.toInt())
            val myColorStateList = ColorStateList(myList, colors)
            holder.btnDownload.setTextColor(myColorStateList)
            holder.btnDownload.setBackgroundResource(R.drawable.selector_background_install_open_btn)
            holder.btnDownload.text = "打开"
        }
    }

    /**
     * A single listener serves every row, and the view id tells which control was tapped. Body and
     * list-button tags hold an Int index, while download-row tags hold a String key. The casts
     * below depend on that pairing.
     */
    private val clickListener = View.OnClickListener { v: View ->
        if (BaseApplication.isDebug()) {
            LogUtil.i(" ${v.id}")
        }
        when (v.id) {
            R.id.body_app_list -> {
                // The tag is the position captured at bind time, used against the list that
                // matches listType.
                val position = v.tag as Int
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" ${v.tag}")
                }
                when(listType){
                    R.layout.item_app_list,
                    R.layout.item_app_list_without_number -> {
                        val appBean = cleanList.get(position)
                        mContext.startActivity(Intent(mContext, AppDetailActivity::class.java)
                                .putExtra("packageName", appBean.quick_download_package_name)
                                .putExtra("appId", appBean.id))
                    }

                    // The detail screen gets the package name, the source-specific id and a
                    // platform tag ("bs", "baidu" or "360"). danji is filled only for Bs results
                    // and stays 0 for the other sources.
                    R.layout.item_app_list_search_result -> {
                        val result = listSearch.get(position)
                        var packageName = ""
                        var appId = 0
                        var danji = 0
                        var platForm = ""
                        when (result) {
                            is SearchResultItemBs -> {
                                packageName = result.package_name
                                appId = result.id
                                platForm = "bs"
                                danji = result.danji
                            }
                            is SearchResultItemBaidu -> {
                                packageName = result.packageName
                                appId = result.cid
                                platForm = "baidu"
                            }
                            is SearchResultItem360 -> {
                                packageName = result.package_name
                                appId = result.id
                                platForm = "360"
                            }
                        }
                        mContext.startActivity(Intent(mContext, AppDetailActivity::class.java)
                                .putExtra("packageName", packageName)
                                .putExtra("appId", appId)
                                .putExtra("searchResult", true)
                                .putExtra("platform", platForm)
                                .putExtra("danji", danji))
                    }
                    1500 -> {
                        val recommendBean = recommendBeanList.get(position)
                        mContext.startActivity(Intent(mContext, AppDetailActivity::class.java)
                                .putExtra("packageName", recommendBean.quick_download_package_name)
                                .putExtra("appId", recommendBean.id))
                    }
                }

            }

            /**
             * 实现下载管理的主要代码在此方法内
             */
            R.id.middle_layout -> {
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" iii ")
                }
                // The key is the package name set as the tag when the row was bound.
                val key = v.tag as String

                val downloadItem = MainActivity.downloadItems.get(key)

                // A row whose key has left the global map cannot be controlled, so the user is
                // told to delete the task and retry.
                if (downloadItem == null) {
                    DownloadHelper.showToast(mContext, "下载出错，请删除任务重试！")
                    return@OnClickListener
                }

                if (BaseApplication.isDebug()) {
                    LogUtil.i(" iii = ${downloadItem.btnState}")
                }
                when (downloadItem.btnState) {
                    // States 1 and 3 resume the download. The icon flips to pause and the state is
                    // set to 2 before the transfer starts.
                    1, 3 -> {
                        if (DownloadHelper.checkNetworkError(mContext)) return@OnClickListener
                        if (BaseApplication.isDebug()) {
                            LogUtil.i(" 继续下载 ")
                        }
                        // The holder registered during binding is used to reach the row's views.
                        // If the row was never bound, the icon is not updated.
                        val viewHolder = MainActivity.itemHolders.get(key)

                        if (viewHolder != null) {
                            val indicator = viewHolder.indicator
                            indicator?.setImageResource(R.drawable.indicator_download_pause_main)
                        }
                        downloadItem.btnState=2
                        if (DownloadHelper.checkNetworkError(mContext)) return@OnClickListener
                        // On Wi-Fi the transfer starts at once. On any other network, downloadFile
                        // runs only after the user confirms the mobile-data dialog.
                        if (DownloadHelper.isWifiConnected(mContext)) {
                            val itemHolder = MainActivity.itemHolders.get(key)
                            if (itemHolder != null) {
                                downloadFile(itemHolder, downloadItem);
                            }
                        } else {
                            DownloadHelper.showMobileDataDialog(mContext) { _, _ ->
                                val itemHolder = MainActivity.itemHolders.get(key)
                                if (itemHolder != null) {
                                    downloadFile(itemHolder, downloadItem);
                                }
                            }
                        }
                        // Tells the main screen the item is now in state 2. This is a global
                        // broadcast, unlike the local progress broadcasts sent from downloadFile.
                        mContext.sendBroadcast(Intent("com.mirino.appstore.adapter.main_download_state").
                            putExtra("state", 2).putExtra("packageName", key))
                    }
                    // For states 2 and 7, a non-null cancelable means a transfer is attached, so a
                    // tap pauses it. A null cancelable, as left after onError, means nothing is
                    // running, so the tap restarts it as in the resume branch.
                    2,
                    7 -> {
                        if (DownloadHelper.checkNetworkError(mContext)) return@OnClickListener
                        if (BaseApplication.isDebug()) {
                            LogUtil.i(" 暂停下载 ")
                        }
                        val viewHolder = MainActivity.itemHolders.get(key)

                        val cancelable = downloadItem.cancelable
                        if (cancelable != null) {
                            if (viewHolder != null) {
                                val indicator = viewHolder.indicator
                                if (indicator != null) {
                                    indicator.setImageResource(R.drawable.indicator_download_resume_main)
                                }
                            }
                            // Cancelling the transfer makes onLoading ignore any progress notice
                            // already queued, so the row does not flip back to "downloading".
                            cancelable.cancel()
                            downloadItem.btnState=3
                            if (viewHolder != null) {
                                val state = viewHolder.state
                                if (state != null) {
                                    state.text = "已暂停"
                                }
                            }
                            mContext.sendBroadcast(Intent("com.mirino.appstore.adapter.main_download_state").
                                    putExtra("state", 3)
                                    .putExtra("packageName", key))
                        } else {
                            // This branch follows the same steps as the state 1 and 3 resume, but
                            // uses the holder fetched above.
                            if (BaseApplication.isDebug()) {
                                LogUtil.i(" 继续下载 ")
                            }
                            if (viewHolder != null) {
                                val indicator = viewHolder.indicator
                                if (indicator != null) {
                                    indicator.setImageResource(R.drawable.indicator_download_pause_main)
                                }
                            }
                            downloadItem.btnState=2
                            if (DownloadHelper.checkNetworkError(mContext)) return@OnClickListener
                            if (DownloadHelper.isWifiConnected(mContext)) {
                                if (viewHolder != null) {
                                    downloadFile(viewHolder, downloadItem);
                                }
                            } else {
                                DownloadHelper.showMobileDataDialog(mContext) { _, _ ->
                                    if (viewHolder != null) {
                                        downloadFile(viewHolder, downloadItem);
                                    }
                                }
                            }
                            mContext.sendBroadcast(Intent("com.mirino.appstore.adapter.main_download_state").
                                    putExtra("state", 2)
                                    .putExtra("packageName", key))
                        }
                    }
                    // State 8 items are not started by a tap. The toast only tells the user to
                    // connect to Wi-Fi.
                    8 -> {
                        DownloadHelper.showToast(mContext,"当前无网络，连接wifi后智能下载")
                    }
                }
            }

            // The text button acts only on finished (4) or state 5 items. Any other state falls
            // through with no action.
            R.id.text_btn -> {
                val tag =  v.tag as String
                val downloadItem = MainActivity.downloadItems.get(tag)
                if (downloadItem == null) {
                    DownloadHelper.showToast(mContext, "下载出错，请删除任务重试！")
                    return@OnClickListener
                }

                when(downloadItem.btnState) {
                    4 -> {
                        val filepath = downloadItem.filepath
                        // The file may have been deleted outside the app. Checking it first avoids
                        // handing a missing path to the installer.
                        if (!File(filepath).exists()) {
                            DownloadHelper.showToast(mContext, "文件已被删除，请重新下载！")
                            return@OnClickListener
                        }
                        if (BaseApplication.isDebug()) {
                            LogUtil.i(" 执行安装操作")
                        }
                        DownloadHelper.installApk(mContext, filepath)
                    }
                    5 -> {
                        if (BaseApplication.isDebug()) {
                            LogUtil.i(" 执行打开应用操作")
                        }
                        // The tag is the package name. If that package has no launch intent,
                        // nothing happens.
                        val launchIntentForPackage = mContext.getPackageManager().getLaunchIntentForPackage(tag)
                        if (launchIntentForPackage != null) mContext.startActivity(launchIntentForPackage)
                    }
                }
            }

            // Collects the URL, package name, description, icon and title from whichever list
            // backs this adapter. The field names differ per search source.
            R.id.btn_download_app_list -> {
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" ${v.tag}")
                }
                val position = v.tag as Int
                var fileUrl = ""
                var quick_download_package_name = ""
                var instruction = ""
                var iconUrl = ""
                var name = ""
                when(listType){
                    R.layout.item_app_list,
                    R.layout.item_app_list_without_number -> {
                        val currentAppBean = cleanList.get(position);
                        fileUrl = currentAppBean.quick_download_download_url;
                        quick_download_package_name = currentAppBean.quick_download_package_name;
                        instruction = currentAppBean.instruction;
                        iconUrl = currentAppBean.icon_url;
                        name = currentAppBean.title;
                    }

                    R.layout.item_app_list_search_result -> {
                        val result = listSearch.get(position)
                        when (result) {
                            is SearchResultItemBs -> {
                                fileUrl = result.download_url;
                                quick_download_package_name = result.package_name;
                                instruction = result.description
                                iconUrl = result.icon_url;
                                name = result.game_name;
                            }
                            is SearchResultItemBaidu -> {
                                fileUrl = result.download_url;
                                quick_download_package_name = result.packageName;
                                instruction = result.instruction
                                iconUrl = result.iconUrl;
                                name = result.name;

                            }
                            is SearchResultItem360 -> {
                                fileUrl = result.download_url;
                                quick_download_package_name = result.package_name;
                                instruction = result.instruction
                                iconUrl = result.icon_url;
                                name = result.game_name;
                            }
                        }
                    }
                    1500 -> {
                        val recommendBean = recommendBeanList.get(position)
                        fileUrl = recommendBean.quick_download_download_url;
                        quick_download_package_name = recommendBean.quick_download_package_name;
                        instruction = recommendBean.instruction;
                        iconUrl = recommendBean.icon_url;
                        name = recommendBean.title;
                    }
                }
                // Already-installed apps are opened instead of downloaded. This matches the "open"
                // label that showOpenButton gave the button.
                if (MainActivity.installedPackages.contains(quick_download_package_name)) {
                    if (BaseApplication.isDebug()) {
                        LogUtil.i(" 执行打开应用操作")
                    }
                    val launchIntentForPackage = mContext.getPackageManager().getLaunchIntentForPackage(quick_download_package_name)
                    if (launchIntentForPackage != null) mContext.startActivity(launchIntentForPackage)
                    return@OnClickListener
                }
                startDownload(fileUrl, quick_download_package_name, instruction, iconUrl, name)

            }

            // Deletion waits for confirmation in a bottom-anchored dialog. The positive handler
            // removes the task and its files.
            R.id.remove_task -> {
                val dialog = AlertDialog.Builder(mContext)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", DialogInterface.OnClickListener { _: DialogInterface, _: Int ->
                            val tag = v.tag as String
                            // The handler reads the tag when the user confirms, not when the
                            // dialog opens. It stops if the key has already left keys, so a second
                            // removal of the same task does nothing.
                            if (!keys.contains(tag))
                                return@OnClickListener
                            val index = keys.indexOf(tag)

                            if (BaseApplication.isDebug())
                                LogUtil.i(" uuu index = $index   tag = $tag")
                            // Removes the same index from keys and values to keep them parallel,
                            // then removes the item from the shared map.
                            keys.removeAt(index)
                            values.removeAt(index)
                            val downloadItem = MainActivity.downloadItems.remove(tag)


                            // Cancels any running transfer so it stops writing to the files
                            // deleted below.
                            downloadItem?.let{
                                it.cancelable?.cancel()
                            }


                            // Notifies the removal of that single index, so the rows below shift
                            // up by one.
                            notifyItemRemoved(index)
                            // State 6 in the broadcast tells the main screen the task was deleted.
                            mContext.sendBroadcast(Intent("com.mirino.appstore.adapter.main_download_state").putExtra("state", 6).putExtra("packageName", tag))
                            // Saves the shrunken map as JSON under "downloadsMap", so the task
                            // does not come back on the next restore.
                            SPUtil.put(mContext, "downloadsMap", Gson().toJson(MainActivity.downloadItems, LinkedHashMap::class.java))

                            // Deletes both the finished file and its ".tmp" companion, whichever
                            // of the two exists.
                            if (downloadItem != null && !TextUtils.isEmpty(downloadItem.filepath)) {
                                File(downloadItem.filepath).delete()
                                File(downloadItem.filepath + ".tmp").delete()
                            }
                        })
                        .setMessage("同时会删除原文件")
                        .setTitle("确定删除该游戏下载任务？")
                        .create()
                // The title feature is removed, and the window attributes are changed before
                // show(), so they take effect when the dialog window is attached.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val window = dialog.window
                val attributes = window!!.attributes
                dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
                attributes.gravity = Gravity.BOTTOM
                dialog.show()
            }
        }
    }

    /**
     * Handles a list-button tap for an app that is not installed. A new package becomes a
     * DownloadItem and is passed to DownloadService. An existing entry in state 2, 3 or 4 only
     * gets a toast, and any other state of an existing entry does nothing.
     */
    private fun startDownload(fileUrl: String, quick_download_package_name: String, desc: String, iconUrl: String, name: String) {
        //如果已经加入下载列表
        val item = MainActivity.downloadItems.get(quick_download_package_name)
        if (item != null) {
            when (item.btnState){
                2 -> {
                    LogUtil.i(" 取消下载")
                    DownloadHelper.showToast(mContext, "此应用已在下载中，请到下载管理页面查看。")
                    return
                }
                3 -> {
                    LogUtil.i(" 继续下载")
                    DownloadHelper.showToast(mContext, "此应用已在下载中，请到下载管理页面查看。")
                    return
                }
                4 -> {
                    LogUtil.i(" 执行安装操作")
                    DownloadHelper.showToast(mContext, "此应用已下载完成，请到下载管理页面安装。")
                    return
                }
                else -> {
                }
            }
        } else {
            // Permission and network checks run before any UI or state change, so a refusal leaves
            // nothing half-created.
            if (DownloadHelper.requestStoragePermission(mContext))
                return
            if (DownloadHelper.checkNetworkError(mContext))
                return
            /**
             * 加载框开启
             */
            loadingView?.visibility=View.VISIBLE
            // In download-list mode the list is rebuilt and scrolled to the top about 100 ms
            // later, which gives the service time to start. Both posts cast the context to
            // DownloadListActivity.
            if (scrollEnabled) {
                Handler().postDelayed({ (mContext as DownloadListActivity).setupDownloadList() }, 100)
                Handler().postDelayed({
                    val scrollView = (mContext as DownloadListActivity).findViewById<NestedScrollView>(R.id.scroll_view)
                    if (scrollView != null) {
                        scrollView.scrollTo(0, 0)
                    }
                }, 100)
            }

            // The item records what the rows and the remove dialog need. Its state and progress
            // are filled in later by downloadFile callbacks.
            val downloadItem = DownloadItem()

            downloadItem.apkUrl=fileUrl
            downloadItem.name=name
            downloadItem.description=desc
            downloadItem.iconUrl=iconUrl
            downloadItem.packageName=quick_download_package_name

            // The intent carries the same values as the item, under the extra names
            // DownloadService reads.
            val intent = Intent(mContext, DownloadService::class.java).putExtra("name", name).putExtra("reason", desc).putExtra("iconUrl", iconUrl).putExtra("apkDownloadUrl", fileUrl).putExtra("packageName", quick_download_package_name)
            // Network state may change while the checks above run, so it is tested again right
            // before the start.
            if (DownloadHelper.checkNetworkError(mContext)) return
            // the item joins the map only with the service that downloads it, so a declined dialog leaves no entry behind
            val start = {
                MainActivity.downloadItems.put(quick_download_package_name, downloadItem)
                mContext.startService(intent)
            }
            // On Wi-Fi the download starts at once. Otherwise start runs only if the user accepts
            // the mobile-data dialog.
            if (DownloadHelper.isWifiConnected(mContext)) start()
            else DownloadHelper.showMobileDataDialog(mContext) { _, _ -> start() }
        }
    }

    /**
     * Appends a page of results and notifies only the new range. With 20 existing items and 10 new
     * ones, this calls notifyItemRangeInserted(20, 10).
     */
    fun appendSearchResults(items: MutableList<ResultItem>) {
        val itemCount = listSearch.size
        listSearch.addAll(items)
        notifyItemRangeInserted(itemCount, items.size)
        // The scroll is posted so it runs after the inserted rows are laid out. It requires the
        // context to be an AppSearchActivity.
        Handler().post { //滑动到指定位置
            (mContext as AppSearchActivity).findViewById<RecyclerView>(R.id.search_result_recyclerview).smoothScrollBy(0, 300)
        }
    }

    /**
     * Starts or resumes one transfer through XUtil.DownLoadFile and stores the returned cancelable
     * on the item. Other code treats a non-null cancelable as a running task. The callbacks keep
     * btnState, the bound row and the broadcast listeners in step.
     */
    fun downloadFile(holder: AppListViewHolder, downloadItem: DownloadItem) {
        if (DownloadHelper.checkNetworkError(mContext)) return
        // Without storage permission nothing starts, and the item keeps whatever state the caller
        // already set.
        if (DownloadHelper.ensureStoragePermission(mContext as Activity)) return
        downloadItem.setCancelable(XUtil.DownLoadFile(downloadItem.apkUrl, downloadItem.filepath, object : DownloadCallback<File>() {

            // State 7 marks a task that is queued but not yet transferring. The broadcast repeats
            // the last stored progress, so listeners keep showing it.
            override fun onWaiting() {
                if (BaseApplication.isDebug()) {
                    LogUtil.i(" renwu ")
                }
                downloadItem.btnState=7
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("com.mirino.appstore.DOWNLOADING").
                        putExtra("packageName", downloadItem.packageName).
                        putExtra("state", 7)
                        .putExtra("progress", downloadItem.cProgress).putExtra("result", downloadItem.sProgress))
            }

            // Marks the item finished, saves the whole map, reports success, turns the row into an
            // install button and launches the installer.
            override fun onSuccess(result: File) {
                if (BaseApplication.isDebug())
                    LogUtil.i(" ")

                downloadItem.btnState=4
                // Saving now means a restored list still shows the item as finished.
                SPUtil.put(mContext, "downloadsMap", Gson().toJson(MainActivity.downloadItems, LinkedHashMap::class.java))
                Constant.reportInstall("download", "success", downloadItem.packageName)
                mContext.runOnUiThread {
                    holder.state.setText("下载完成")
                    holder.btnDownload.setVisibility(View.VISIBLE)
                    holder.btnDownload.setText("立即安装")
                    DownloadHelper.setInstallButtonStyle(holder.btnDownload)
                    holder.dMButton.setVisibility(View.INVISIBLE)
                }
                // as the other download paths do: the row's last (queued) progress update must not outlast the finish
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("com.mirino.appstore.DOWNLOADING").putExtra("packageName", downloadItem.packageName).putExtra("state", 4).putExtra("progress", 100).putExtra("result", "100%"))
                mContext.sendBroadcast(Intent("com.mirino.appstore.adapter.main_download_state").
                        putExtra("state", 4).
                        putExtra("packageName", downloadItem.packageName))
                LogUtil.i(" 执行安装操作")
                // The installer is launched automatically. The text button also offers it again
                // later through state 4.
                DownloadHelper.installApk(mContext, downloadItem.filepath)
            }

            // A lost host skips the failure report, but the row is still shown as paused.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                LogUtil.i("ex = $ex   isOnCallback = $isOnCallback")
                // the task is over: the row shows it paused (after its queued progress update) and a tap
                // resumes it; the state stays 2 or 7, so a download cut by a lost connection still resumes
                // when Wi-Fi comes back
                downloadItem.cancelable = null
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("com.mirino.appstore.DOWNLOADING").putExtra("packageName", downloadItem.packageName).putExtra("state", 3).putExtra("progress", downloadItem.cProgress).putExtra("result", downloadItem.sProgress))
                mContext.sendBroadcast(Intent("com.mirino.appstore.adapter.main_download_state").putExtra("state", 3).putExtra("packageName", downloadItem.packageName))
                if(ex is UnknownHostException) return
                Constant.reportInstall("download", "fail", downloadItem.packageName)
            }

            // Runs for every progress notice. On the UI thread it sets state 2, updates the row,
            // and stores the percent on the item.
            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                // a paused task's progress notice, queued before the pause, leaves the row paused
                if (downloadItem.cancelable?.isCancelled == true) return
                if (BaseApplication.isDebug()) {
                    LogUtil.i("total = $total   current = $current   isDownloading = $isDownloading")
                }
                mContext.runOnUiThread {
                    downloadItem.btnState=2
                    holder.state.setText("正在下载")
                    holder.indicator.setImageResource(R.drawable.indicator_download_pause_main)
                    // Computed as a float before truncating. For example, 3,000 of 12,000 bytes
                    // gives 3,000 × 100 / 12,000 = 25, so the row shows "25%".
                    val progress = (current.toFloat() * 100 / total).toInt()
                    holder.cProgressBar.setProgress(progress)
                    val result = "" + progress + "%";
                    holder.sProgressBar.setText(result)
                    val intent = Intent("com.mirino.appstore.DOWNLOADING").putExtra("packageName", downloadItem.packageName).putExtra("state", 2).putExtra("progress", progress).putExtra("result", result)
                    // Storing progress on the item lets a rebinding row, and the waiting and error
                    // broadcasts, show the last known value.
                    downloadItem.cProgress=progress
                    downloadItem.sProgress=result
                    // Local broadcasts reach only receivers inside this app process.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
                }
            }
        }))
    }

    /**
     * Stores the value and rebinds every row.
     */
    fun setPosition(position: Int) {
        this.position=position
        notifyDataSetChanged()
    }


    /**
     * Rebuilds the parallel lists from the current global map. It calls no notify method, so the
     * caller must refresh the list afterwards.
     */
    fun restoreDownloads() {
        keys.clear()
        values.clear()
        MainActivity.downloadItems.entries.forEach {
            keys.add(it.key)
            values.add(it.value)
        }
    }

    /**
     * Holds one flag shared by all adapter instances. init writes it on every construction, so the
     * last adapter built decides its value.
     */
    companion object {

        private var scrollEnabled = false

        fun setScrollEnabled(scrollEnabled: Boolean) {
            this.scrollEnabled = scrollEnabled
        }
    }
}
