/*
 * Static helpers that put the emulated device into a known state for the download tests: network
 * type, storage permission, and where external storage lies. They also empty the static download
 * collections on MainActivity's companion, which outlive a single test.
 */
package com.mirino.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.receiver.AppListReceiver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

/** The device's network, storage permission and the app's shared download state, for the download tests. */
public final class Device {
    private Device() {
    }

    /** Connects the device through Wi-Fi or mobile data (ConnectivityManager.TYPE_*), or nothing (-1). */
    public static void network(int type) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets a null active network, which reads as no connection. Otherwise the
        // network is connected and available, of the given type, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Storage granted and laid out as on a device, Wi-Fi on, and no downloads, rows or installed packages left from another test. */
    public static void freshDownloads() {
        // Downloads are written to external storage, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        network(ConnectivityManager.TYPE_WIFI);
        // as on a device, the public Download folder lies inside external storage (where the FileProvider's paths point)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // FileProvider keeps the roots it first saw; each test has its own folders
        try {
            // sCache is static and private. Clearing it makes FileProvider resolve its roots again
            // against the folders set just above.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // These companion collections are static and shared by every test in the process. Without
        // clearing them, one test's download states would leak into the next.
        MainActivity.Companion.getDownloadItems().clear();
        MainActivity.Companion.getItemHolders().clear();
        MainActivity.Companion.getInstalledPackages().clear();
    }

    /** Installs a package with a launcher activity, and tells the app as the system would. */
    public static void install(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        // The launcher activity and its MAIN/LAUNCHER filter let a launch intent for pkg resolve
        // to pkg + ".Main".
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        // The receiver is called directly with the same action and package: URI the system
        // broadcast carries.
        new AppListReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }
}
