/*
 * Reacts to package install and removal broadcasts by updating the shared static collections on
 * MainActivity. When a package that is in the download map gets installed, the receiver drops its
 * entry, reports the install and requests credits. It then marks the item with state 5 and deletes
 * the downloaded file along with its ".tmp" companion. After any install, it adds every installed
 * application's package name that is missing from the installed list. On removal, it drops the
 * package from both collections.
 */
package com.mirino.appstore.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.activity.MainActivity
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import java.io.File
import java.util.TreeMap
import org.xutils.common.util.IOUtil
import org.xutils.common.util.LogUtil

/**
 * 监听应用的安装与卸载广播
 */
class AppListReceiver : BroadcastReceiver() {
    
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_PACKAGE_ADDED == intent.action) {
            // The scheme-specific part of the data URI is the package name; the !! throws if the
            // intent has no data, whereas the removal branch returns early instead.
            val packageName = intent.data!!.schemeSpecificPart
            if (MainActivity.downloadItems.containsKey(packageName)) {
                // The item is read before removal so its file path is still available for cleanup
                // below.
                val downloadItem = MainActivity.downloadItems[packageName]
                //从下载列表中删除做了安装
                MainActivity.downloadItems.remove(packageName)
                //发送安装回执
                Constant.reportInstall("install", "success", packageName)
                //进行积分操作
                addCredits(context, packageName)
                //删除安装缓存文件
                downloadItem?.btnState = 5
                if (!TextUtils.isEmpty(downloadItem?.filepath)) {
                    IOUtil.deleteFileOrDir(File(downloadItem?.filepath))
                    // A path such as /x/a.apk also removes /x/a.apk.tmp.
                    IOUtil.deleteFileOrDir(File("${downloadItem?.filepath}.tmp"))
                }
            }
            //重新保存手机里面所有的application信息
            context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA).forEach {
                // The contains check stops a name from being added twice when this runs after each
                // install.
                if (!MainActivity.installedPackages.contains(it.packageName)) {
                    MainActivity.installedPackages.add(it.packageName)
                }
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
            if (intent.data == null) return
            val packageName = intent.data!!.schemeSpecificPart
            //清除状态记录
            MainActivity.downloadItems.remove(packageName)
            //重新保存手机里面所有的application信息
            if (MainActivity.installedPackages.contains(packageName)) {
                MainActivity.installedPackages.remove(packageName)
            }
        }
    }

    /**
     * 进行积分的增加与处理
     */
    private fun addCredits(context: Context, packageName: String) {
        if(BaseApplication.isDebug){
            LogUtil.i(" addCredits ")
        }
        // 进行积分的更新
        val userId = SPUtil[context, "bs_guid", ""] as String
        // TreeMap keeps the keys sorted, here as package_name, type, user_id, before they are
        // passed to Constant.addSignatureByKeys.
        val maps = TreeMap<String, String>()
        maps["user_id"] = userId
        maps["type"] = "download"
        maps["package_name"] = packageName
        //添加签名数, 进行积分请求
        XUtil.Get("https://app.store.example/bs/membership_point_add", Constant.addSignatureByKeys(maps), CreditsCallback())
    }

    internal class CreditsCallback : MyCallBack<String>() {
        override fun onSuccess(result: String) {
            // After delegating to MyCallBack, the raw response is only logged, and only in debug
            // builds.
            super.onSuccess(result)
            if(BaseApplication.isDebug){
                LogUtil.i(" $result")
            }
        }
    }
}
