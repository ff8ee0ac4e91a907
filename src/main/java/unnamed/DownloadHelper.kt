/*
 * Static helpers for an Android client: input-format checks, a countdown split, fetching and
 * storing the user profile, storage-permission and network checks, toasts and dialogs, button
 * styling, and APK download and install. startDownload is the main path: it stops on no network, a
 * pending storage-permission request or an uncreatable download directory, then starts a file
 * download. The download callback writes state and progress into the DownloadItem, broadcasts each
 * change locally under one action, and installs the file on success. The object's only shared
 * state is the last toast, which each new toast replaces.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.mirino.appstore.BaseApplication
import com.mirino.appstore.R
import com.mirino.appstore.activity.MainActivity
import com.mirino.appstore.inteface.MyCallBack
import com.mirino.appstore.util.Constant
import com.mirino.appstore.util.DownloadItem
import com.mirino.appstore.util.SPUtil
import com.mirino.appstore.util.XUtil
import com.mirino.appstore.view.CircularProgressBar
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TreeMap

object DownloadHelper {
    /**
     * The object itself, exposed as a static field for Java callers.
     */
    @JvmField val instance = this

    /**
     * The toast last shown; showToast cancels it before showing the next, so messages never queue
     * up.
     */
    private var mToast: Toast? = null

    fun isValidUserName(userName : String) : Boolean {
        // Regex.matches needs the whole string to match: 6 to 20 ASCII letters or digits.
        val pattern = "[0-9A-Za-z]{6,20}"
        return Regex(pattern).matches(userName)
    }

    fun isValidPassword(password : String) : Boolean {
        // The two lookaheads reject strings made only of digits or only of letters, so "abc123"
        // passes while "123456" and "abcdef" fail.
        val pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$"
        return Regex(pattern).matches(password)
    }

    fun isInvalidPhone(phone : String) : Boolean {
        // True when the string does not match: an optional leading 0, a prefix from the listed
        // set, then exactly eight digits.
        val pattern = "^0?(13[0-9]|15[012356789]|17[013678]|18[0-9]|14[57]|19[89]|166)[0-9]{8}$"
        return !Regex(pattern).matches(phone)
    }

    fun isInvalidCode(message : String) : Boolean {
        val pattern = "[0-9]{4}"
        // True unless the message is exactly four digits.
        return !Regex(pattern).matches(message)
    }

    fun getRemainingTime(source : String) : Array<String> {

        var dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())

        try {
            val date = dateFormat.parse(source)
            // Whole seconds left, split by integer division, so 90000 seconds gives day 1 and hour
            // 1; a past date yields zero or negative parts.
            val remainder = (date.time - System.currentTimeMillis())/1000
            val day = remainder / 60 / 60 / 24
            val hour = remainder / 60 / 60 % 24
            return arrayOf(day.toString(), hour.toString())
        } catch (e : ParseException) {
            e.printStackTrace()
            // Unparseable input yields an empty array, so callers must check the length before
            // reading both parts.
            return arrayOf()
        }
    }

    /**
     * 拉取用户信息并保存
     * @param setResultOk  为 true 时关闭页面前设置 RESULT_OK
     */
    fun fetchUserInfo(setResultOk : Boolean, context : Context?, skipFinish : Boolean) {
        // A blank stored guid means no profile to fetch, so no request is made.
        val guid = SPUtil.get(context, "bs_guid", "") as String
        if (guid.isBlank()) {
            return
        }
        val entity = TreeMap<String, String>()
        entity.put("guid", guid)
        // The sorted parameter map passes through Constant.addApiIdentifierSignature before the
        // request, and UserInfoCallback handles the reply.
        XUtil.Get("https://api.appstore.example/ucenter/getUserInfo.html", Constant.addApiIdentifierSignature(entity), UserInfoCallback(context, skipFinish, setResultOk))

    }

    /**
     * Stores the profile fields from the reply's "result" object under fixed SPUtil keys, then
     * closes mContext unless skipFinish is set; mContext must be an Activity in that case.
     */
    class UserInfoCallback(var mContext : Context?, var skipFinish : Boolean, var setResultOk : Boolean) : MyCallBack<String>() {

        override fun onSuccess(result: String) {
            super.onSuccess(result)
            try {
                val jsonObject = JSONObject(result)
                val userInfo = jsonObject.getJSONObject("result")
                var userGroupId = userInfo.getString("user_group_id")
                // An empty group id defaults to 1 before the Int conversion.
                userGroupId = if (userGroupId.isEmpty())  "1" else userGroupId
                SPUtil.put(mContext, "user_group_id", userGroupId.toInt())
                val userName = userInfo.getString("userName")
                SPUtil.put(mContext, "userName", userName)
                val pointStr = userInfo.getString("point")
                SPUtil.put(mContext, "point", pointStr)
                val phone = userInfo.getString("phone")
                SPUtil.put(mContext, "phone", phone)

                if (skipFinish) {
                    return
                } else {
                    val activity = mContext as Activity
                    if (setResultOk) {
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    } else {
                        activity.finish()
                    }
                }
            } catch (e: JSONException) {
                // A malformed reply or missing field only logs, leaving later fields unstored and
                // the activity open.
                e.printStackTrace()
            }
        }
    }


    /**
     * 检查存储权限
     *
     * @return 是否需要再次调用本函数
     */
    fun ensureStoragePermission(activity: Activity?): Boolean {
        // Returns true when the caller must stop because permission is not granted: a request has
        // just been issued, or activity is null and no request was possible; false below API 23 or
        // when already granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionCheck = activity?.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            if (permissionCheck == null || permissionCheck != PackageManager.PERMISSION_GRANTED) {
                activity?.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Same check for a non-null Context, which must be an Activity whenever a request is issued.
     */
    fun requestStoragePermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionCheck = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                val activity = context as Activity
                activity.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                return true
            }
        }
        return false
    }

    fun isNetworkConnected(context: Context?): Boolean {
        val manager: ConnectivityManager = context?.getSystemService(
                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // No active network gives false.
        return info?.isConnected == true
    }

    /**
     * Wifi 网络连接判断
     */
    fun isWifiConnected(context: Context?): Boolean {
        val manager: ConnectivityManager = context?.getSystemService(
                Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // Only a connected network of Wi-Fi type counts.
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * Returns true when offline, after showing a toast, so callers stop on true.
     */
    fun checkNetworkError(context: Context?): Boolean {
        if (isNetworkConnected(context)) {
            return false
        }
        showToast(context, "无可用网络连接,请检查你的网络环境")
        return true
    }

    /**
     * listener runs only on the positive button; the negative button just dismisses.
     */
    fun showMobileDataDialog(context: Context, listener: (DialogInterface, Int) -> Unit) {
        val builder = AlertDialog.Builder(context)
                .setNegativeButton("否", null)
                .setPositiveButton("是", listener)
                .setMessage("当前文件较大，是否使用流量下载？")
                .setTitle("使用流量下载吗？")
        val alertDialog = builder.create()
        // Window features must be requested before the dialog is shown, so this precedes show().
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = alertDialog.window
        val layoutParams = window.attributes
        alertDialog.window.attributes.windowAnimations = R.style.DialogAnimation
        // layoutParams is the window's own attributes object, so the gravity set here applies when
        // the dialog is shown.
        layoutParams.gravity = Gravity.BOTTOM
        alertDialog.show()
    }

    /**
     * 确保下载目录存在
     *
     * @return 目录创建失败时返回 true
     */
    fun ensureDownloadDir(context: Context?): Boolean {
        // Returns true only when the directory is missing and cannot be created, so callers stop
        // on true.
        val downloadDir = File(Constant.getDownloadDir())
        if (!downloadDir.exists()) {
            if (BaseApplication.isDebug) {
                LogUtil.i(" 目录不存在,创建目录 ")
            }
            if (!downloadDir.mkdirs()) {
                showToast(context, "下载目录创建失败,请授予存储权限")
                return true
            }
        }
        return false
    }

    fun showToast(context: Context?, msg: String) {
        if (mToast != null) {
            mToast?.cancel()
        }
        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        mToast?.show()
    }

    fun installApk(context: Context?, filepath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setDataAndType(Uri.fromFile(File(filepath)),
                    "application/vnd.android.package-archive")
        } else {
            // NEW_TASK lets the intent start from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            //参数1 上下文,参数2 Provider主机地址,参数3 共享的文件
            val apkUri = context?.let {
                FileProvider.getUriForFile(it,
                        "com.mirino.appstore.provider", File(filepath))
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        }
        context?.startActivity(intent)
    }

    /**
     * 重新下载的UI样式
     */
    fun setRefreshButtonStyle(view: TextView?) {
        // 颜色选择器范围
        val states = arrayOfNulls<IntArray>(3)
        // 被按下时
        states[0] = intArrayOf(android.R.attr.state_pressed)
        // 获得焦点时
        states[1] = intArrayOf(android.R.attr.state_focused)
        states[2] = intArrayOf()
        // 颜色数组
        val colors = intArrayOf(0xFF64D8EF.toInt(), 0xFF64D8EF.toInt(), 0xFFFFFFFF.toInt())
        val myColorStateList = ColorStateList(states, colors)
        view?.setTextColor(myColorStateList)
        view?.setBackgroundResource(R.drawable.selector_background_refresh_btn)
    }

    /**
     * 设置UI为安装打开状态
     */
    fun setInstallButtonStyle(view: TextView?) {
        // 颜色选择器范围
        val states = arrayOfNulls<IntArray>(3)
        // 被按下时
        states[0] = intArrayOf(android.R.attr.state_pressed)
        // 获得焦点时
        states[1] = intArrayOf(android.R.attr.state_focused)
        states[2] = intArrayOf()

        // 颜色数组
        val colors = intArrayOf(Color.WHITE, Color.WHITE, 0xFF64D8EF.toInt())
        val myColorStateList = ColorStateList(states, colors)
        view?.setTextColor(myColorStateList)
        view?.setBackgroundResource(R.drawable.selector_background_install_open_btn)
    }

    /**
     * Runs the download flow for one item, with the views updated directly and every state change
     * also broadcast so other screens can follow it.
     */
    fun startDownload(activity: Activity?, downloadItem: DownloadItem, tvInstall: TextView?, ivDownloadover: ImageView?, tvListItemDownload: TextView?, itemDownloadProgress: CircularProgressBar?) {
        if (checkNetworkError(activity)) {
            return
        }
        val packageName = downloadItem.packageName
        val apkDownloadUrl = downloadItem.apkUrl

        // The permission request is asynchronous, so this attempt ends and the user must start the
        // download again after granting.
        if (ensureStoragePermission(activity)) {
            return
        }

        if (ensureDownloadDir(activity)) {
            return
        }
        showToast(activity, "已开始下载！")
        val filepath = Constant.getDownloadDir() + packageName + ".apk"
        downloadItem.filepath = filepath
        // The returned handle is kept on the item so the download can be cancelled and onLoading
        // can tell a cancelled task apart.
        downloadItem.cancelable = XUtil.DownLoadFile(apkDownloadUrl, filepath, object : DownloadCallback<File>(){


            override fun onWaiting() {
                if (BaseApplication.isDebug) {
                    LogUtil.i(" qqq ")
                }
                // Broadcasts the last saved progress so listeners keep showing the previous
                // percentage while waiting.
                downloadItem.btnState = 7
                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", packageName)
                        .putExtra("state", 7)
                        .putExtra("progress", downloadItem.cProgress)
                        .putExtra("result", downloadItem.sProgress)
                LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
            }

            override fun onStarted() {
                super.onStarted()

                Constant.reportInstall("download", "download_begin", downloadItem.packageName)
                if (BaseApplication.isDebug) {
                    LogUtil.i(" qqq ")
                }
                ivDownloadover?.setImageResource(R.drawable.indicator_download_pause_main)
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                if (BaseApplication.isDebug) {
                    LogUtil.i(" qqq ")
                }
                ivDownloadover?.setImageResource(R.drawable.indicator_download_resume_main)
            }


            override fun onFinished() {
                if (BaseApplication.isDebug) {
                    LogUtil.i(" qqq ")
                }
                // onFinished follows every outcome; it sets state 3 unless onSuccess already set
                // 4, so a completed download keeps its state.
                if (downloadItem.btnState != 4) {
                    downloadItem.btnState = 3
                    ivDownloadover?.setImageResource(R.drawable.indicator_download_resume_main)
                }
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                // a paused task's progress notice, queued before the pause, leaves the item paused
                if (downloadItem.cancelable?.isCancelled == true) return
                if (BaseApplication.isDebug) {
                    LogUtil.i("qqq total = $total   current = $current   isDownloading = $isDownloading" + "packageName = " + packageName)
                }
                ivDownloadover?.setImageResource(R.drawable.indicator_download_pause_main)
                downloadItem.btnState = 2
                // Percentage truncated to an Int: 512 of 2048 bytes gives 25.
                val progress = (current.toFloat() * 100 / total).toInt()
                val result = "$progress%"
                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", packageName)
                        .putExtra("state", 2)
                        .putExtra("progress", progress)
                        .putExtra("result", result)

                downloadItem.cProgress = progress
                downloadItem.sProgress = result
                LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)

                tvInstall?.visibility = View.VISIBLE
                tvInstall?.text = "正在下载"
            }


            override fun onSuccess(result: File) {
                if (BaseApplication.isDebug) {
                    LogUtil.i(" qqq ")
                }
                Constant.reportInstall("download", "success", packageName)
                //下载成功
                downloadItem.btnState = 4

                // The whole MainActivity.downloadItems map is saved as JSON after state 4 is set,
                // so the stored copy records this item as finished.
                val mapGson = Gson().toJson(MainActivity.downloadItems, LinkedHashMap::class.java)
                SPUtil.put(activity, "downloadsMap", mapGson)

                val progress = 100
                val intent = Intent("com.mirino.appstore.DOWNLOADING")
                intent.putExtra("packageName", packageName)
                        .putExtra("state", 4)
                        .putExtra("progress", progress)
                        .putExtra("result", "$progress%")
                LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)

                if (BaseApplication.isDebug) {
                    LogUtil.i(" 执行安装操作")
                }

                // Installation starts as soon as the file arrives, before the button is restyled.
                installApk(activity, filepath)
                tvInstall?.visibility = View.VISIBLE
                tvInstall?.text = "立即安装"
                setInstallButtonStyle(tvInstall)
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                if (BaseApplication.isDebug) {
                    LogUtil.i("qqq ex = " + ex + "   isOnCallback = " + isOnCallback + "  apkDownloadUrl = " + apkDownloadUrl)
                }
                // Only reports the failure; the item's state and icon are left for onFinished.
                Constant.reportInstall("download", "fail", packageName)
            }
        })
    }






}
