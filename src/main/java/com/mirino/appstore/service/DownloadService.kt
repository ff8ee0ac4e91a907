/*
 * Downloads apks on request: onStartCommand fills the DownloadItem shared through
 * MainActivity.downloadItems from the intent's extras and passes it to startDownload.
 * startDownload starts an xUtils transfer through XUtil.DownLoadFile and keeps its Cancelable on
 * the item. The anonymous DownloadCallback then updates the item's btnState and progress and
 * announces each change through sendState, so the shared map and the broadcasts agree. On success
 * the whole map is saved through SPUtil and the file goes to DownloadHelper.installApk. The
 * running counter is raised for each transfer and lowered in onFinished, and it decides when
 * stopIfIdle ends the service.
 */
package com.mirino.appstore.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.Gson
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.activity.MainActivity
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.DownloadItem
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import org.xutils.common.util.LogUtil
import unnamed.DownloadCallback
import unnamed.DownloadHelper
import java.io.File
import java.net.UnknownHostException
import java.util.LinkedHashMap

/**
 * Downloads the apk named in each start intent (extras name, reason, iconUrl, apkDownloadUrl and
 * packageName) and installs it when done. Progress goes out as the local DOWNLOADING broadcast.
 * The service stops itself once no download is running.
 */
class DownloadService : Service() {

    /**
     * Downloads started and not yet finished. xUtils calls back on the main thread.
     */
    private var running = 0

    /**
     * Binding is not offered; clients only start the service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val packageName = intent?.getStringExtra("packageName")
        // Nothing starts when the intent or packageName is missing or when
        // DownloadHelper.ensureDownloadDir returns true. stopIfIdle then ends the service only if
        // no earlier download is still running.
        if (intent == null || packageName == null || DownloadHelper.ensureDownloadDir(this)) {
            stopIfIdle()
            // With START_NOT_STICKY the system does not recreate the service for this start if the
            // process is killed, so an interrupted download is not resumed here.
            return START_NOT_STICKY
        }
        // The adapter puts the item in the map before starting the service; it is only created
        // here when the map no longer holds it.
        val downloadItem = MainActivity.downloadItems.getOrPut(packageName) { DownloadItem() }
        downloadItem.packageName = packageName
        // Each extra missing from the intent becomes an empty string, replacing whatever the item
        // held before.
        downloadItem.name = intent.getStringExtra("name") ?: ""
        downloadItem.description = intent.getStringExtra("reason") ?: ""
        downloadItem.iconUrl = intent.getStringExtra("iconUrl") ?: ""
        downloadItem.apkUrl = intent.getStringExtra("apkDownloadUrl") ?: ""
        startDownload(downloadItem)
        return START_NOT_STICKY
    }

    private fun startDownload(downloadItem: DownloadItem) {
        val packageName = downloadItem.packageName
        // For the package com.a.b the path is getDownloadDir() + "com.a.b.apk". A second start for
        // the same package writes to the same file.
        val filepath = Constant.getDownloadDir() + packageName + ".apk"
        downloadItem.filepath = filepath
        // This is raised before the transfer exists and is lowered by onFinished, so stopIfIdle
        // does not stop the service while this download runs.
        running++
        downloadItem.cancelable = XUtil.DownLoadFile(downloadItem.apkUrl, filepath, object : DownloadCallback<File>() {

            override fun onWaiting() {
                downloadItem.btnState = 7
                sendState(packageName, 7, downloadItem.cProgress, downloadItem.sProgress)
            }

            override fun onStarted() {
                Constant.reportInstall("download", "download_begin", packageName)
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                // a paused task's progress notice, queued before the pause, leaves the item paused
                if (downloadItem.cancelable?.isCancelled == true) return
                if (BaseApplication.isDebug()) {
                    LogUtil.i("total = $total   current = $current   packageName = $packageName")
                }
                // The value is computed in float and then truncated. With total 2,000,000 and
                // current 500,000 it gives 25 and "25%"; 1,999 of 2,000 bytes gives 99, not 100.
                val progress = (current.toFloat() * 100 / total).toInt()
                val result = "$progress%"
                downloadItem.btnState = 2
                downloadItem.cProgress = progress
                downloadItem.sProgress = result
                sendState(packageName, 2, progress, result)
            }

            override fun onSuccess(result: File) {
                Constant.reportInstall("download", "success", packageName)
                downloadItem.btnState = 4
                // The map is saved after btnState becomes 4, so the stored map shows this item as
                // downloaded.
                SPUtil.put(this@DownloadService, "downloadsMap", Gson().toJson(MainActivity.downloadItems, LinkedHashMap::class.java))
                sendState(packageName, 4, 100, "100%")
                // Besides the local DOWNLOADING notice, this system-wide broadcast carries state 4
                // to receivers registered through a Context rather than LocalBroadcastManager.
                sendBroadcast(Intent("com.mirino.appstore.adapter.main_download_state")
                        .putExtra("state", 4)
                        .putExtra("packageName", packageName))
                DownloadHelper.installApk(this@DownloadService, filepath)
            }

            // btnState is left unchanged on error, so the item keeps whatever state it last had.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                LogUtil.i("ex = $ex   isOnCallback = $isOnCallback")
                // As in the list's own download, a host lookup failure is not reported.
                if (ex is UnknownHostException) return
                Constant.reportInstall("download", "fail", packageName)
            }

            override fun onFinished() {
                // This balances running++ in startDownload; the service stops once the last
                // transfer has finished.
                running--
                stopIfIdle()
            }
        })
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process get this notice. Every
     * item change in the callback goes out through here.
     */
    private fun sendState(packageName: String, state: Int, progress: Int, result: String) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.mirino.appstore.DOWNLOADING")
                .putExtra("packageName", packageName)
                .putExtra("state", state)
                .putExtra("progress", progress)
                .putExtra("result", result))
    }

    private fun stopIfIdle() {
        if (running == 0) {
            stopSelf()
        }
    }
}
