/*
 * AppListReceiver is tested with gamer888 signed in and no downloads. The test places a finished
 * download of PKG, with an .apk and an .apk.tmp file, in the shared download map and records the
 * user's points. It installs PKG in the shadow package manager and delivers ACTION_PACKAGE_ADDED.
 * The entry must then be dropped, the package listed as installed, both files deleted and 10
 * points credited. ACTION_PACKAGE_REMOVED must then drop the entry and the installed record and
 * leave the points unchanged.
 */
package com.mirino.appstore.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Device;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.DownloadHelper;

public class AppListReceiverTest extends AppTest {
    static final String PKG = "com.example.streetball";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInAsGamer888() {
        Device.freshDownloads();
        SPUtil.put(app, "bs_guid", "G1002");
    }

    /** The signed-in user's points, as the member centre fetches them. */
    int points() {
        // The "point" key is removed first, so the wait only ends when this fetch has stored a
        // value, never on a stale one. The value is stored as a String and parsed as an int.
        SPUtil.Companion.remove(app, "point");
        DownloadHelper.INSTANCE.fetchUserInfo(false, app, true);
        waitFor(() -> SPUtil.Companion.contains(app, "point"));
        return Integer.parseInt((String) SPUtil.Companion.get(app, "point", ""));
    }

    @Test
    public void anInstalledDownloadIsDroppedCreditedAndCleanedAndARemovalForgotten() throws Exception {
        String path = Constant.getDownloadDir() + PKG + ".apk";
        File apk = new File(path), tmp = new File(path + ".tmp");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        tmp.createNewFile();
        // State 4 is the state DownloadServiceTest waits for once a file has been downloaded, so
        // this entry stands for a finished download at path.
        MainActivity.Companion.getDownloadItems().put(PKG, new DownloadItem().setPackageName(PKG).setBtnState(4).setFilepath(path));
        int before = points();

        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        // The package is registered with the shadow package manager before the broadcast, so it is
        // present when the receiver handles the intent.
        shadowOf(app.getPackageManager()).installPackage(info);
        new AppListReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        assertNull(MainActivity.Companion.getDownloadItems().get(PKG));
        assertTrue(MainActivity.Companion.getInstalledPackages().contains(PKG));
        assertFalse(apk.exists());
        assertFalse(tmp.exists());
        // The credit is applied asynchronously, so the condition fetches the points again until
        // they reach before + 10.
        waitFor(() -> points() == before + 10);

        // An entry in state 5 is also dropped when the package is removed.
        MainActivity.Companion.getDownloadItems().put(PKG, new DownloadItem().setPackageName(PKG).setBtnState(5));
        new AppListReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        assertNull(MainActivity.Companion.getDownloadItems().get(PKG));
        assertFalse(MainActivity.Companion.getInstalledPackages().contains(PKG));
        assertEquals(before + 10, points());
    }
}
