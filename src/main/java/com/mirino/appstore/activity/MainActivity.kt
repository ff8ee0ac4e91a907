/*
 * Runs the store's main screen: a pager kept in step with a footer button group, plus the download
 * bookkeeping shared by the whole app. On creation it starts an update check, restores the saved
 * download map, records the installed packages and registers a connectivity receiver. The map is
 * written back to shared preferences on pause, stop and destroy. startDownload runs one package's
 * download, keeps that DownloadItem's btnState current and reports each step as a local
 * "DOWNLOADING" broadcast. netReceiver stops active downloads when the network drops and restarts
 * them on Wi-Fi, either in this screen or through "NEED_WIFI" broadcasts to DownloadListActivity.
 */
package com.mirino.appstore.activity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.Window

import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.CheckUpdateBean
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.DownloadItem
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil

import java.io.File
import java.net.UnknownHostException
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_main.*

import org.xutils.common.Callback
import org.xutils.common.util.LogUtil

import unnamed.AppListViewHolder
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AlertDialog
import unnamed.DownloadCallback
import unnamed.DownloadHelper
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import unnamed.MainPagerAdapter
import android.support.v4.app.NotificationCompat

class MainActivity : FragmentActivity() {
    /**
     * Assigned only in checkForUpdate's success path. The update listener reads it and is reached
     * only from that path or from the dialog it opens, so the value is set by then.
     */
    private lateinit var checkUpdateBean: CheckUpdateBean
    /**
     * Package names whose items were in state 2, the value onLoading writes, when the network
     * dropped. They are restarted first once Wi-Fi returns.
     */
    private val toDownloadList = ArrayList<String>()
    /**
     * Package names whose items were in state 7, the value onWaiting writes, at the moment of
     * disconnect. They are restarted 1.5 s after the first list.
     */
    private val toWaitingList = ArrayList<String>()
    /**
     * Set when any download is stopped for lack of network, so the disconnect toast shows once per
     * broadcast. It is cleared when Wi-Fi comes back.
     */
    private var waitingForWifi = false
    /**
     * True for 2000 ms after a first back press. A second press inside that window leaves the
     * screen.
     */
    private var exitPending = false
    /**
     * Shared by the dialog's positive button and the forced-update path, which calls onClick(null,
     * 0) directly, so the dialog argument is never read. Each of the three DownloadHelper checks
     * aborts the update when it returns true.
     */
    val updateClickListener = object : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            if (DownloadHelper.checkNetworkError(this@MainActivity)) return
            if (DownloadHelper.ensureStoragePermission(this@MainActivity)) return
            if (DownloadHelper.ensureDownloadDir(this@MainActivity)) return
            createUpdateChannel()
            // The channel id must match the one createUpdateChannel registers, or on Android O and
            // later the notification is dropped.
            val builder = NotificationCompat.Builder(this@MainActivity, "appstore_udpate")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("自动更新")
                    .setContentText("正在下载更新包")
                    .setPriority(0)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification id 1 is reused: onLoading replaces it with a progress bar and onSuccess
            // cancels it.
            notificationManager.notify(1, builder.build())
            // Uses the same path scheme as startDownload, keyed by this app's own package name, so
            // each update download overwrites the previous file.
            val apkFilePath = Constant.getDownloadDir() + packageName + ".apk"
            val result = checkUpdateBean.result
            // Without a result the download is skipped, and the notification posted above stays
            // up.
            result ?: return
            XUtil.DownLoadFile(result.apk_url, apkFilePath, object : DownloadCallback<File>() {
                override fun onSuccess(file: File) {
                    DownloadHelper.showToast(this@MainActivity, "下载完成")
                    // The file is installed only if it carries this app's package name and signing
                    // certificates; otherwise a toast reports the failed check.
                    if (hasMatchingSignature(apkFilePath)) {
                        DownloadHelper.installApk(this@MainActivity, apkFilePath)
                    } else {
                        DownloadHelper.showToast(this@MainActivity, "更新包校验失败")
                    }
                    notificationManager.cancel(1)
                }

                // 下载状态显示进度
                override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                    if (BaseApplication.isDebug) LogUtil.i("total = $total   current = $current   isDownloading = $isDownloading")
                    // The Long sizes are cut to Int for the bar, whose maximum is total. For
                    // example, 1048576 of 4194304 bytes fills a quarter of the bar.
                    builder.setProgress(total.toInt(), current.toInt(), false)
                    val notification = builder.build()
                    notificationManager.notify(1, notification)
                }
            })
        }

        // Channels exist only from API 26. Creating a channel with an id that already exists
        // updates its name and description rather than adding a second one.
        private fun createUpdateChannel() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = getString(R.string.channel_name)
                val description = getString(R.string.channel_description)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel("appstore_udpate", name, importance)
                channel.description = description
                val systemService = getSystemService(NotificationManager::class.java)
                systemService?.createNotificationChannel(channel)

            }
        }

    }

    /**
     * Handles every connectivity change. A drop stops active downloads and remembers them; a Wi-Fi
     * connection restarts what was remembered. Both branches can run for the same broadcast.
     */
    private val netReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                if (!DownloadHelper.isNetworkConnected(context)) {
                    val iterator = downloadItems.iterator()
                    while (iterator.hasNext()) {
                        val downloadItem = iterator.next().value
                        // Only states 2 and 7 are recorded. Items in any other state keep running,
                        // or stay as they are.
                        if (downloadItem.btnState == 2) {
                            toDownloadList.add(downloadItem.packageName)
                        } else if (downloadItem.btnState == 7) {
                            toWaitingList.add(downloadItem.packageName)
                        } else {
                            continue
                        }
                        waitingForWifi = true
                        // Stop the downloading task
                        downloadItem.cancelable?.cancel()
                        // Save state waiting wifi
                        downloadItem.btnState = 8
                        // State 8 marks an item stopped for Wi-Fi. Its row changes only if a
                        // holder is registered under that package name.
                        val holder = itemHolders[downloadItem.packageName]
                        holder?.let {
                            it.state.text = "等待wifi智能下载"
                            it.indicator.setImageResource(R.drawable.indicator_download_resume_main)
                        }
                    }
                    if (waitingForWifi) {
                        DownloadHelper.showToast(this@MainActivity, "无网络,等待连接wifi后智能下载")
                    }

                }
                // schedule to resume download if wifi is connected
                if (DownloadHelper.isWifiConnected(context)) {
                    // Nothing was stopped, so a plain Wi-Fi reconnect does nothing.
                    if (toDownloadList.isEmpty() && toWaitingList.isEmpty()) {
                        return
                    } else {
                        // Show wifi connected toast
                        DownloadHelper.showToast(this@MainActivity, "已连接wifi,智能下载未完成任务")
                        waitingForWifi = false
                        // When the download list screen is active it does the resuming. Each list
                        // travels in its own broadcast under the same action, as a copy, since
                        // the broadcasts are delivered later and the lists are emptied now.
                        if (DownloadListActivity.isActivityVisible()) {
                            // Send broadcast to the download list
                            var intent = Intent("com.mirino.appstore.NEED_WIFI")
                            intent.putStringArrayListExtra("toDownloadList", ArrayList(toDownloadList))
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            intent = Intent("com.mirino.appstore.NEED_WIFI")
                            intent.putStringArrayListExtra("toWaitingList", ArrayList(toWaitingList))
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            toDownloadList.clear()
                            toWaitingList.clear()
                        } else {
                            // Restarts the downloads directly in this screen. If checkNetworkError
                            // returns true, the whole pass ends and both lists stay filled for the
                            // next broadcast.
                            val iterator = toDownloadList.iterator()
                            while (iterator.hasNext()) {
                                val packageName = iterator.next()
                                // A name whose item is no longer in the map is skipped.
                                val downloadItem = downloadItems[packageName] ?: continue
                                // Ask before using mobile data, otherwise resume download
                                if (DownloadHelper.checkNetworkError(context)) return
                                // When the device is connected but not on Wi-Fi, the user is asked
                                // before mobile data is used. The download starts only from the
                                // dialog's confirm button.
                                if (DownloadHelper.isWifiConnected(context)) {
                                    startDownload(downloadItem)
                                } else {
                                    DownloadHelper.showMobileDataDialog(context) { _, _ ->
                                        startDownload(downloadItem)
                                    }
                                }
                            }
                            toDownloadList.clear()
                            if (!toWaitingList.isEmpty()) {
                                // Waiting items are restarted 1500 ms later, after the direct
                                // restarts. Handler() binds to the looper of the thread running
                                // onReceive.
                                val handler = Handler()
                                val runnable = Runnable {
                                    val iterator = toWaitingList.iterator()
                                    while (iterator.hasNext()) {
                                        val packageName = iterator.next()
                                        val downloadItem = downloadItems[packageName] ?: continue
                                        // Ask before using mobile data, otherwise resume download
                                        if (DownloadHelper.checkNetworkError(context)) return@Runnable
                                        if (DownloadHelper.isWifiConnected(context)) {
                                            startDownload(downloadItem)
                                        } else {
                                            DownloadHelper.showMobileDataDialog(context) { _, _ ->
                                                startDownload(downloadItem)
                                            }
                                        }
                                    }
                                    toWaitingList.clear()
                                }

                                handler.postDelayed(runnable, 1500)
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * checkForUpdate only starts an asynchronous request. restoreDownloads swaps in the saved map
     * before the pager adapter is attached and before the receiver can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (null != actionBar) {
            actionBar?.hide()
        }

        checkForUpdate()
        restoreDownloads()
        viewpager.adapter = MainPagerAdapter(supportFragmentManager)
        // The footer handles indices 0 to 4. With a limit of 4 pages on each side, every page in
        // that range stays retained whichever one is shown.
        viewpager.offscreenPageLimit = 4
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the footer in step with swipes. Checking a button fires the footer listener
            // below, which asks for the page already shown, so the two listeners do not loop.
            override fun onPageSelected(position: Int) {
                val group = footer_main
                when (position) {
                    0 -> group.check(R.id.recommend_btn)
                    1 -> group.check(R.id.news_btn)
                    2 -> group.check(R.id.category_btn)
                    3 -> group.check(R.id.welfare_btn)
                    4 -> group.check(R.id.customer_btn)
                }
            }
        })
        // Maps footer buttons back to page indices. These indices must match the ones in
        // onPageSelected.
        footer_main.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.category_btn -> viewpager.setCurrentItem(2, true)
                R.id.customer_btn -> viewpager.setCurrentItem(4, true)
                R.id.news_btn -> viewpager.setCurrentItem(1, true)
                R.id.recommend_btn -> viewpager.setCurrentItem(0, true)
                R.id.welfare_btn -> viewpager.setCurrentItem(3, true)
            }
        }
        loadInstalledPackages()
        // Stored in a companion lateinit, so any read of ANDROID_ID before this line has run
        // throws.
        ANDROID_ID = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Paired with unregisterReceiver in onDestroy, so the receiver stays active for the
        // activity's whole lifetime, not only while it is visible.
        registerReceiver(netReceiver, intentFilter)
    }

    override fun onPause() {
        // Saves under the same "downloadsMap" key that restoreDownloads reads, so state survives
        // the process being killed after a pause.
        val json = Gson().toJson(downloadItems, LinkedHashMap::class.java)
        SPUtil.put(this, "downloadsMap", json)
        super.onPause()
    }

    override fun onStop() {
        val json = Gson().toJson(downloadItems, LinkedHashMap::class.java)
        SPUtil.put(this, "downloadsMap", json)
        super.onStop()
    }

    /**
     * Every download not in state 4, the value onSuccess writes, is cancelled and set to state 3,
     * the same state onError uses. The map is then saved, so the stopped state is what the next
     * restoreDownloads loads.
     */
    override fun onDestroy() {
        //停止所有的网络下载
        val iterator = downloadItems.iterator()
        while (iterator.hasNext()) {
            val downloadItem = iterator.next().value
            if (BaseApplication.isDebug) LogUtil.i("pause all onDestroy ")
            if (downloadItem.btnState != 4) {
                downloadItem.btnState = 3
                val cancelable = downloadItem.cancelable
                if (null != cancelable) {
                    cancelable.cancel()
                }

            }
        }
        //将所有下载的item列表保存在SP中
        val json = Gson().toJson(downloadItems, LinkedHashMap::class.java)// json的字符串
        SPUtil.put(this, "downloadsMap", json)
        unregisterReceiver(netReceiver)
        super.onDestroy()
    }

    /**
     * A missing or empty entry keeps the current map. Otherwise the companion map is replaced by a
     * new instance, so any reference to the old map taken earlier no longer sees changes.
     */
    private fun restoreDownloads() {
        val downloadsJson = SPUtil.get(this, "downloadsMap", "")
        if (downloadsJson === null || downloadsJson == "") {
            if (BaseApplication.isDebug) LogUtil.i(" downloadsMap 空的！" + downloadsJson)
            return
        }
        if (BaseApplication.isDebug) LogUtil.i(" downloadsMap 不是空的！")
        val jsonParser = Gson()
        downloadItems = jsonParser.fromJson(downloadsJson as String, object : TypeToken<LinkedHashMap<String, DownloadItem>>() {
        }.type) as LinkedHashMap<String, DownloadItem>
    }

    /**
     * Appends every installed app's package name to installedPackages, including apps uninstalled
     * with their data kept. The list is only ever appended to here.
     */
    private fun loadInstalledPackages() {
        val packageManager = packageManager
        val packages: MutableList<ApplicationInfo>
        // MATCH_UNINSTALLED_PACKAGES is the API 24 name for the same flag value as
        // GET_UNINSTALLED_PACKAGES.
        packages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            packageManager.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES)
        } else {
            packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)
        }
        val iterator = packages.iterator()
        while (iterator.hasNext()) {
            val applicationInfo = iterator.next()
            installedPackages.add(applicationInfo.packageName)
        }
    }

    // 更新包必须与当前应用同包名、同签名
    @Suppress("DEPRECATION")
    private fun hasMatchingSignature(apkFilePath: String): Boolean {
        // Returns false when the archive can't be parsed, names another package, or either side
        // has no signatures. The check compares sets, so order and repeats don't matter: archive
        // {A, B} against installed {B, A} passes, while {A} against {A, B} fails.
        val archiveInfo = packageManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_SIGNATURES) ?: return false
        if (archiveInfo.packageName != packageName) return false
        val archiveSignatures = archiveInfo.signatures ?: return false
        val installedSignatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: return false
        if (archiveSignatures.isEmpty() || installedSignatures.isEmpty()) return false
        return archiveSignatures.toSet() == installedSignatures.toSet()
    }

    /**
     * Signs the request parameters before the GET; a TreeMap iterates its keys in ascending order
     * for addSignatureByKeys. The reply is handled in the callback, so nothing here blocks.
     */
    private fun checkForUpdate() {
        val params = TreeMap<String, String>()
        params["partner"] = "bscn"
        val signedParams = Constant.addSignatureByKeys(params)
        XUtil.Get("https://appstore.example/bs/app_update_info", signedParams, object : MyCallBack<String>() {

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug) LogUtil.i("result = $result")
                val jsonParser = Gson()
                checkUpdateBean = jsonParser.fromJson(result, CheckUpdateBean::class.java)
                //版本是否更新
                val netVersionCode = checkUpdateBean.result?.version_code ?: return
                //是否强制更新
                val forceUpdate = checkUpdateBean.result?.isForce_update ?: return
                if (BaseApplication.isDebug) LogUtil.i(" $netVersionCode    11")
                // Acts only on a version code above 11. A code of 12 with force update true starts
                // the download at once without a dialog; 12 with false shows the dialog. A code of
                // 11, or a missing field, does nothing.
                if (netVersionCode > 11) {
                    if (forceUpdate) {
                        updateClickListener.onClick(null, 0)
                    } else {

                        showUpdateDialog()
                    }
                }

            }

            // The error goes only to the base callback, so no prompt is shown and checkUpdateBean
            // stays unassigned.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)

            }
        })
    }

    private fun showUpdateDialog() {
        // The dialog is not cancelable, so only its two buttons close it. The negative button has
        // no listener and just dismisses.
        val dialog = AlertDialog.Builder(this@MainActivity)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", updateClickListener)
                .setMessage("是否更新到最新版本示例游戏？")
                .setTitle("发现新版本")
                .setCancelable(false)
                .create()
        // This must run before the dialog's content is installed, which happens at show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val win = dialog.window
        // The window attributes are edited in place before show. The dialog is shown only when a
        // window exists.
        if (win != null) {
            val params = win.attributes
            params.windowAnimations = R.style.DialogAnimation // 添加动画
            params.gravity = Gravity.BOTTOM
            dialog.show()
        }
    }

    override fun onBackPressed() {
        // Two-press exit: the first press shows a toast and opens a 2000 ms window, and a press
        // inside that window finishes the activity.
        if (exitPending) {
            super.onBackPressed()
        } else {
            DownloadHelper.showToast(this, "再按一次返回键关闭程序")
            exitPending = true
            val handler = Handler()
            handler.postDelayed({ exitPending = false }, 2000)
        }
    }

    /**
     * Starts or restarts one package's download into the download directory and stores the
     * returned cancelable on the item, so netReceiver and onDestroy can stop it. Every status
     * broadcast carries packageName, state, progress and result. The three guards return early
     * without touching the item.
     */
    fun startDownload(downloadItem: DownloadItem) {

        if (DownloadHelper.checkNetworkError(this)) return
        val packageName: String = downloadItem.packageName
        val apkDownloadUrl: String = downloadItem.apkUrl
        //权限申请
        if (DownloadHelper.ensureStoragePermission(this)) return
        if (DownloadHelper.ensureDownloadDir(this)) return

        val apkFilePath = Constant.getDownloadDir() + packageName + ".apk"
        // The path is recorded before the download starts, so it is saved even if the download is
        // interrupted.
        downloadItem.filepath = apkFilePath

        val cancelable = XUtil.DownLoadFile(apkDownloadUrl, apkFilePath, object : DownloadCallback<File>() {

            override fun onCancelled(cex: Callback.CancelledException) {
                if (BaseApplication.isDebug) {
                    LogUtil.i(" renwu ")
                }
            }

            override fun onFinished() {
                if (BaseApplication.isDebug) {
                    LogUtil.i(" renwu ")
                }
            }

            override fun onWaiting() {
                if (BaseApplication.isDebug) {
                    LogUtil.i(" renwu ")
                }
                // State 7 is broadcast with the item's last known progress, so a restarted item
                // keeps its earlier percentage on screen.
                downloadItem.btnState = 7

                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", packageName).putExtra("state", 7).putExtra("progress", downloadItem.cProgress).putExtra("result", downloadItem.sProgress)
                LocalBroadcastManager.getInstance(this@MainActivity).sendBroadcast(intent)
            }

            override fun onSuccess(file: File) {

                if (BaseApplication.isDebug) {
                    LogUtil.i(" renwu ")
                }

                // State 4 is saved at once instead of waiting for onPause. The install prompt for
                // the file opens afterwards.
                downloadItem.btnState = 4
                val downloads = Gson().toJson(downloadItems, LinkedHashMap::class.java)//json的字符串

                SPUtil.put(this@MainActivity, "downloadsMap", downloads)

                //report download success
                Constant.reportInstall("download", "success", packageName)

                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", packageName).putExtra("state", 4).putExtra("progress", 100).putExtra("result", "100%")
                LocalBroadcastManager.getInstance(this@MainActivity).sendBroadcast(intent)
                if (BaseApplication.isDebug) LogUtil.i(" 执行安装操作")
                DownloadHelper.installApk(this@MainActivity, apkFilePath)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                if (BaseApplication.isDebug) LogUtil.i("renwu ex = $ex   isOnCallback = $isOnCallback  apkDownloadUrl = $apkDownloadUrl")
                // An unknown host leaves btnState unchanged and reports nothing.
                if (ex is UnknownHostException) {
                    return
                }
                Constant.reportInstall("download", "fail", packageName)
                // Any other error is reported as a failure and sets state 3, the same state
                // onDestroy gives to stopped downloads.
                downloadItem.btnState = 3
            }

            // 下载状态显示进度
            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                // a paused or Wi-Fi-stopped task's progress notice, queued before the stop, leaves the item's state alone
                if (downloadItem.cancelable?.isCancelled == true) return
                if (BaseApplication.isDebug) LogUtil.i("renwu total = $total   current = $current   isDownloading = $isDownloading" + "packageName = " + packageName)
                downloadItem.btnState = 2
                // Uses float division and then truncates: 1536 of 4096 bytes gives 37.5, stored as
                // 37 and shown as "37%".
                val progress = (current.toFloat() * 100f / total.toFloat()).toInt()

                val str = "$progress%"
                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", packageName).putExtra("state", 2).putExtra("progress", progress).putExtra("result", str)

                downloadItem.cProgress = progress
                downloadItem.sProgress = str
                LocalBroadcastManager.getInstance(this@MainActivity).sendBroadcast(intent)
            }
        })
        // Assigned only after DownLoadFile returns. Until then, downloadItem.cancelable still
        // holds the previous task's value, which the onLoading check reads.
        downloadItem.cancelable = cancelable
    }

    /**
     * Shared across instances of this activity for the life of the process.
     */
    companion object {
        lateinit var ANDROID_ID: String
        /**
         * An insertion-ordered map from package name to DownloadItem. This is what gets saved
         * under "downloadsMap" and restored in onCreate.
         */
        var downloadItems = LinkedHashMap<String, DownloadItem>()
        /**
         * Row holders keyed by package name. netReceiver updates a row only when one is present.
         */
        val itemHolders = HashMap<String, AppListViewHolder>()
        val installedPackages = ArrayList<String>()
    }
}
