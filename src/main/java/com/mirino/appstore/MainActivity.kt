/*
 * Runs the store's main screen: a five-page pager kept in step with a radio-button footer, a
 * self-update check on launch, and the APK download flow for store items. Download state lives in
 * the shared downloadItems map, keyed by package name. The map is restored from shared preferences
 * under "downloadsMap" before the pager is built, and written back on pause, stop, destroy and
 * each finished download. startDownload moves each item through numeric btnState values and sends
 * local "com.mirino.appstore.DOWNLOADING" broadcasts with progress. networkReceiver cancels
 * running items when the network drops and restarts them when wifi returns.
 */
package com.mirino.appstore

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.app.FragmentActivity
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.Window
import android.widget.RadioGroup

import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.CheckUpdateBean
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.DownloadItem
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.net.UnknownHostException
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_main.*

import org.json.JSONException
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil

import unnamed.DownloadCallback
import unnamed.MainPagerAdapter
import unnamed.DownloadHelper

class MainActivity : FragmentActivity() {

    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later, so only a
     * second press inside that window closes the screen.
     */
    private var backPressedOnce = false
    /**
     * Assigned only in the update check's onSuccess. Within this class updateClickListener is
     * reached only after that assignment, either from the forced path or from the dialog it opens.
     */
    private lateinit var checkUpdateBean: CheckUpdateBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        //隐藏标题栏
        val actionBar = actionBar
        if (actionBar != null) {
            actionBar.hide()
        }
        // The update check is asynchronous and finishes later. restoreDownloads runs
        // synchronously, so downloadItems already holds the saved map when the pager adapter is
        // set.
        checkForUpdate()
        restoreDownloads()
        viewpager.adapter = MainPagerAdapter(supportFragmentManager)
        // With five pages, a limit of 4 keeps every page alive when it leaves the screen.
        viewpager.offscreenPageLimit = 4
        // Pager and footer update each other. Selecting a page checks the matching button, and
        // checking a button selects the page. The loop stops because RadioGroup.check on an id
        // that is already checked does nothing.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val radioGroup = footer_main
                when (position) {
                    0 -> radioGroup.check(R.id.recommend_btn)
                    1 -> radioGroup.check(R.id.news_btn)
                    2 -> radioGroup.check(R.id.category_btn)
                    3 -> radioGroup.check(R.id.welfare_btn)
                    4 -> radioGroup.check(R.id.customer_btn)
                    else -> {
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        val footRG = footer_main
        footRG.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.recommend_btn -> viewpager.setCurrentItem(0, true)

                    R.id.news_btn -> viewpager.setCurrentItem(1, true)

                    R.id.category_btn -> viewpager.setCurrentItem(2, true)

                    R.id.welfare_btn -> viewpager.setCurrentItem(3, true)

                    R.id.customer_btn -> viewpager.setCurrentItem(4, true)

                }
            }
        })
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

        }
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but kept their data.
        // Every name is added to the shared installedPackages.
        val applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)
        for (appInfo in applicationInfos) {
            installedPackages.add(appInfo.packageName)
        }

        // Kept in the shared androidId property, which delegates to another class's companion.
        androidId = Settings.System.getString(contentResolver,
                Settings.Secure.ANDROID_ID)
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Must stay paired with the unregisterReceiver call in onDestroy.
        this.registerReceiver(networkReceiver, intentFilter)
    }

    override fun onPause() {

        // The map is serialized as a plain LinkedHashMap. Its keys are package names, and
        // restoreDownloads reads it back with a typed token.
        val gson = Gson()
        val json = gson.toJson(downloadItems, LinkedHashMap::class.java)
        SPUtil.put(this, "downloadsMap", json)
        super.onPause()
    }

    override fun onStop() {

        // Same save as onPause, so the map is stored again when the screen is fully hidden.
        val gson = Gson()
        val json = gson.toJson(downloadItems, LinkedHashMap::class.java)
        SPUtil.put(this, "downloadsMap", json)
        super.onStop()
    }

    override fun onDestroy() {
        //停止所有的下载任务
        for (downloadItem in downloadItems.values) {
            if (BaseApplication.isDebug) {
                LogUtil.i("pause all onDestroy ")
            }
            // Every item whose state is not 4 (the value set on a successful download) is set to 3
            // and its transfer cancelled. The following save stores those items as state 3 for the
            // next launch.
            if (downloadItem.btnState != 4) {
                downloadItem.btnState = 3
                downloadItem.cancelable?.cancel()
            }
        }
        //存储下载列表
        val gson = Gson()
        val json = gson.toJson(downloadItems, LinkedHashMap::class.java)
        SPUtil.put(this, "downloadsMap", json)
        this@MainActivity.unregisterReceiver(networkReceiver)
        super.onDestroy()
    }

    /**
     * 载入之前下载的应用
     * 这个是为了保证关闭程序之后还能继续显示上次下载的应用
     */
    @SuppressWarnings("ALL")
    private fun restoreDownloads() {
        // The empty-string default marks "nothing saved". In that case the current downloadItems
        // stays as it is.
        val downloadsMap = SPUtil.get(this, "downloadsMap", "")
        if ( downloadsMap != null && downloadsMap != "") {
            if (BaseApplication.isDebug) {
                LogUtil.i(" downloadsMap 不是空的！")
            }
            val gson = Gson()

            // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds
            // DownloadItem values instead of generic maps.
            val type = object : TypeToken<LinkedHashMap<String, DownloadItem>>() {

            }.type
            // This replaces the whole shared map. The property delegates, so the other
            // MainActivity companion sees the new map as well.
            downloadItems = gson.fromJson(downloadsMap as String, type)
        } else {
            if (BaseApplication.isDebug) {
                LogUtil.i(" downloadsMap 空的！" + downloadsMap)
            }
        }

    }

    //检查新版本的更新
    private fun checkForUpdate() {

        // The TreeMap keeps the request parameters ordered by key before they are passed to
        // Constant.addSignatureByKeys.
        val params = TreeMap<String, String>()
        params.put("partner", "bscn")
        XUtil.Get("https://updates.example/bs/app_update_info", Constant.addSignatureByKeys(params), object : MyCallBack<String>() {
            @Throws(JSONException::class)
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (BaseApplication.isDebug) {
                    LogUtil.i("result = " + result)
                }
                val gson = Gson()
                checkUpdateBean = gson.fromJson(result, CheckUpdateBean::class.java)
                // A response without a result object ends the check silently.
                val updateInfo = checkUpdateBean.result ?: return
                val versionCode = updateInfo.version_code
                val isForce = updateInfo.isForce_update
                if (BaseApplication.isDebug) {
                    LogUtil.i(" $versionCode    8")
                }
                // Only a version_code above 8 leads anywhere. For example, 9 with isForce_update
                // true downloads at once, 9 with false opens the dialog, and 8 or lower does
                // nothing.
                if (versionCode > 8) {

                    if (isForce) {
                        //强制更新时直接下载
                        updateClickListener.onClick(null, 0)
                        return
                    }
                    showUpdateDialog()
                } else {
                    return

                }
            }

            // Failures are only handed to the base callback. No dialog or retry follows.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                super.onError(ex, isOnCallback)
            }
        })
    }

    //升级的点击事件
    val updateClickListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
        //检查网络和磁盘空间
        if (DownloadHelper.checkNetworkError(this@MainActivity)) {
            // Each DownloadHelper check returns true when the download must not go ahead, and that
            // ends the click at once.
            return@OnClickListener
        }

        if (DownloadHelper.ensureStoragePermission(this)) {
            return@OnClickListener
        }

        if (DownloadHelper.ensureDownloadDir(this@MainActivity)) {
            return@OnClickListener
        }
        // On API 26+ the channel must exist before notify. Its id has to match the builder's
        // "appstore_udpate" exactly as spelled.
        createChannel()
        val builder = NotificationCompat.Builder(this@MainActivity, "appstore_udpate")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("自动更新")
                .setContentText("正在下载更新包")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Id 1 is reused for every progress update and for the final cancel, so each one replaces
        // the same notification.
        notificationManager.notify(1, builder.build())
        //下载的地址为
        val fileName = Constant.getDownloadDir() + packageName + ".apk"
        val result = checkUpdateBean.result ?: return@OnClickListener
        XUtil.DownLoadFile(result.apk_url, fileName, object : DownloadCallback<File>() {
            override fun onSuccess(result: File) {
                // The file is installed only after the package-and-signature check passes. On
                // failure the progress notification is removed and nothing is installed.
                if (!isSignedLikeThisApp(fileName)) {
                    DownloadHelper.showToast(this@MainActivity, "更新包校验失败")
                    notificationManager.cancel(1)
                    return
                }
                DownloadHelper.showToast(this@MainActivity, "下载完成")
                DownloadHelper.installApk(this@MainActivity, fileName)
                notificationManager.cancel(1)
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                if (BaseApplication.isDebug) {
                    LogUtil.i("total = " + total + "   current = " + current + "   isDownloading = " + isDownloading)
                }
                // The maximum is the total byte count and the position is the current byte count,
                // both cast to Int.
                builder.setProgress(total.toInt(), current.toInt(), false)
                notificationManager.notify(1, builder.build())
            }
        })

    }

    //更新包必须与当前应用包名相同且签名一致
    @Suppress("DEPRECATION")
    private fun isSignedLikeThisApp(path: String): Boolean {
        val pm = packageManager
        // getPackageArchiveInfo returns null for a file it cannot parse, which counts as a failed
        // check.
        val archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES) ?: return false
        if (archive.packageName != packageName) {
            return false
        }
        // Reading this app's own signatures. If its package is not found, the archive is rejected.
        val installed = try {
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        val archived = archive.signatures ?: return false
        val current = installed.signatures ?: return false
        // Signatures are compared as sets, ignoring order and repeats. For example, archive {A}
        // against installed {A} passes, {A,B} against {A} fails, and an empty archive list always
        // fails.
        return archived.isNotEmpty() && archived.toSet() == current.toSet()
    }

    /**
     * Called each time an update download starts. Registering a channel id again is allowed by the
     * platform and only refreshes its name and description.
     */
    @SuppressLint("NewApi")
    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel only on API 26+
            val name = getString(R.string.channel_name)
            val description = getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("appstore_udpate", name, importance)
            channel.description = description
            // Register the channel with the system
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    /**
     * The negative button only closes the dialog and the positive one runs updateClickListener.
     * setCancelable(false) also blocks back and outside touches.
     */
    private fun showUpdateDialog() {
        val builder = AlertDialog.Builder(this)

        val alertDialog = builder.setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", updateClickListener)
                .setMessage("是否更新到最新版本示例游戏？")
                .setTitle("发现新版本")
                .setCancelable(false)//点击外部不可关闭对话框
                .create()
        // Must be requested before the dialog is shown.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = alertDialog.window
        // Placement and animation are set on the window before show. The dialog is shown only when
        // a window exists.
        if (window != null) {
            val attributes = window.attributes
            //设置动画
            attributes.windowAnimations = R.style.DialogAnimation
            //设置dialog弹出位置
            attributes.gravity = Gravity.BOTTOM //显示在底部
            alertDialog.show()
        }
    }

    /**
     * 按两次返回键关闭程序
     */
    override fun onBackPressed() {
        if (!backPressedOnce) {
            DownloadHelper.showToast(this, "再按一次返回键关闭程序")
            backPressedOnce = true
            // Handler() binds to the calling thread's looper, here the main thread, so the flag
            // reset runs on the UI thread.
            Handler().postDelayed(Runnable { backPressedOnce = false }, 2000)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Starts one store download after the network, storage-permission and directory checks pass.
     * It records the file path and the cancel handle on the item. Callbacks then update btnState
     * and broadcast packageName, state, progress and result.
     */
    fun startDownload(downloadItem: DownloadItem) {
        if (DownloadHelper.checkNetworkError(this)) {
            return
        }
        val packageName = downloadItem.packageName
        val apkUrl = downloadItem.apkUrl

        if (DownloadHelper.ensureStoragePermission(this)) {
            return
        }
        if (DownloadHelper.ensureDownloadDir(this)) {
            return
        }
        val fileName = Constant.getDownloadDir() + packageName + ".apk"
        downloadItem.filepath = fileName
        // Keeping the handle on the item lets onDestroy and networkReceiver cancel it and lets
        // onLoading check whether it was cancelled.
        downloadItem.cancelable = XUtil.DownLoadFile(apkUrl, fileName, object : DownloadCallback<File>() {
            override fun onSuccess(result: File) {
                if (BaseApplication.isDebug) {
                    LogUtil.i(" renwu ")
                }
                // The map is saved right away, so the finished state is stored even if no later
                // lifecycle save runs.
                downloadItem.btnState = 4
                val gson = Gson()
                val json = gson.toJson(downloadItems, LinkedHashMap::class.java)
                SPUtil.put(this@MainActivity, "downloadsMap", json)

                //需要埋点一个下载成功的事件
                Constant.reportInstall("download", "success", packageName)

                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", packageName).putExtra("state", 4)
                        .putExtra("progress", 100)
                        .putExtra("result", "100%")
                LocalBroadcastManager.getInstance(this@MainActivity).sendBroadcast(intent)

                //直接执行安装操作
                if (BaseApplication.isDebug) {
                    LogUtil.i(" 执行安装操作")
                }
                // Installation starts straight after the completion broadcast, with no user step
                // in between.
                DownloadHelper.installApk(this@MainActivity, fileName)
            }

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
                // State 7 is broadcast together with the last stored progress, so the row keeps
                // showing the previous percentage.
                downloadItem.btnState = 7
                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", packageName).putExtra("state", 7)
                        .putExtra("progress", downloadItem.cProgress)
                        .putExtra("result", downloadItem.sProgress)
                LocalBroadcastManager.getInstance(this@MainActivity).sendBroadcast(intent)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                if (BaseApplication.isDebug) {
                    LogUtil.i("renwu ex = " + ex + "   isOnCallback = " + isOnCallback + "  apkDownloadUrl = " + apkUrl)
                }

                // An UnknownHostException leaves btnState unchanged and reports nothing. Any other
                // error is reported as a failure and sets state 3.
                if (ex is UnknownHostException) {

                } else {
                    //需要埋点一个下载失败的事件
                    Constant.reportInstall("download", "fail", packageName)
                    downloadItem.btnState = 3
                }
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                //暂停或断开wifi前已排队的进度回调不改写条目状态
                if (downloadItem.cancelable?.isCancelled == true) return
                if (BaseApplication.isDebug) {
                    LogUtil.i("renwu total = " + total + "   current = " + current + "   isDownloading = "
                            + isDownloading + "packageName = " + packageName)
                }
                //loading状态表示现在正在下载，所以这个状态需要更新
                downloadItem.btnState = 2
                // Float math turns bytes into a whole percentage. For example, current 512 of
                // total 2048 gives 512*100/2048 = 25 and "25%". Zero of zero gives NaN, which
                // toInt turns into 0.
                val progress = (current.toFloat() * 100 / total).toInt()
                val progressString = progress.toString() + "%"
                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", packageName).putExtra("state", 2)
                        .putExtra("progress", progress)
                        .putExtra("result", progressString)
                // Stored on the item so onWaiting can rebroadcast the same figures later.
                downloadItem.cProgress = progress
                downloadItem.sProgress = progressString

                LocalBroadcastManager.getInstance(this@MainActivity).sendBroadcast(intent)
            }
        })

    }

    /**
     * Its lists and flag last as long as the activity. Package names gathered on one disconnect
     * broadcast wait there until a later wifi broadcast consumes them.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        private var waitingForWifi: Boolean = false
        private val toDownloadList = ArrayList<String>()
        private val waitingList = ArrayList<String>()

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                if (!DownloadHelper.isNetworkConnected(context)) {
                    for (downloadItem in downloadItems.values) {
                        if (downloadItem.btnState == 2) {
                            toDownloadList.add(downloadItem.packageName)

                        } else if (downloadItem.btnState == 7) {
                            waitingList.add(downloadItem.packageName)
                        } else {
                            continue
                        }
                        waitingForWifi = true
                        downloadItem.cancelable?.cancel()
                        downloadItem.btnState = 8
                        val itemViewHolder = itemHolders[downloadItem.packageName]
                        if (itemViewHolder != null) {
                            itemViewHolder.state.text = "等待wifi智能下载"
                            itemViewHolder.indicator.setImageResource(R.drawable.indicator_download_resume_main)
                        }
                    }
                    if (waitingForWifi) {
                        DownloadHelper.showToast(this@MainActivity, "无网络,等待连接wifi后智能下载")
                    }
                }

                // This runs after the disconnect branch on the same broadcast, so a broadcast that
                // reports wifi only restarts items saved earlier.
                if (DownloadHelper.isWifiConnected(context)) {

                    if (toDownloadList.isEmpty() && waitingList.isEmpty()) {
                        //如果两个列表都是空的，说明没有下载应用
                        //或者是活动列表中的应用下载完成
                        return
                    }

                    DownloadHelper.showToast(this@MainActivity, "已连接wifi,智能下载未完成任务")
                    waitingForWifi = false
                    //如果通知在列表界面显示，列表以副本交出后清空
                    if (DownloadListActivity.companion.isStarted()) {
                        val wifiIntent = Intent("com.mirino.appstore.NEED_WIFI")
                        wifiIntent.putStringArrayListExtra("toDownloadList", ArrayList(toDownloadList))
                        LocalBroadcastManager.getInstance(context).sendBroadcast(wifiIntent)
                        val toWaitingIntent = Intent("com.mirino.appstore.NEED_WIFI")
                        toWaitingIntent.putStringArrayListExtra("toWaitingList", ArrayList(waitingList))
                        LocalBroadcastManager.getInstance(context).sendBroadcast(toWaitingIntent)
                        toDownloadList.clear()
                        waitingList.clear()
                        return
                    }

                    //直接执行下载操作
                    for (packageName in toDownloadList) {
                        val downloadItem = downloadItems[packageName] ?: continue
                        if (DownloadHelper.checkNetworkError(context)) {
                            return
                        }
                        if (DownloadHelper.isWifiConnected(context)) {
                            startDownload(downloadItem)
                        } else {
                            // If wifi is gone by now, the user is asked before downloading over
                            // mobile data.
                            DownloadHelper.showMobileDataDialog(context) { _, _ -> startDownload(downloadItem) }
                        }
                    }
                    toDownloadList.clear()

                    //让等待中的任务略微慢一点点执行
                    if (waitingList.isEmpty()) {
                        return
                    }
                    //在handler里面还要检查网络的状态，以及当前activity的状态
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            for (packageName in waitingList) {
                                val downloadItem = downloadItems[packageName] ?: continue
                                if (DownloadHelper.checkNetworkError(context)) {
                                    return
                                }
                                if (DownloadHelper.isWifiConnected(context)) {
                                    startDownload(downloadItem)
                                } else {
                                    DownloadHelper.showMobileDataDialog(context) { _, _ -> startDownload(downloadItem) }
                                }
                            }
                            waitingList.clear()
                        }
                    }, 1500)
                }

            }
        }
    }

    /**
     * Each member forwards to com.mirino.appstore.activity.MainActivity. The delegated vars read
     * and write that companion's properties, so both classes always share one download map and one
     * androidId.
     */
    companion object {

        /**
         * The same holder map the receiver uses to update visible rows by package name.
         */
        val itemHolders = com.mirino.appstore.activity.MainActivity.itemHolders
        //这个downloadItem保持的是当前下载应用的状态
        var downloadItems by com.mirino.appstore.activity.MainActivity.Companion::downloadItems
        var androidId by com.mirino.appstore.activity.MainActivity.Companion::ANDROID_ID
        //安装列表
        val installedPackages = com.mirino.appstore.activity.MainActivity.installedPackages
    }
}
