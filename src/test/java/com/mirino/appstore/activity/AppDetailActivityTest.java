/*
 * Tests the app detail screen against the test server's apps. Each test starts with empty download
 * state and Wi-Fi on, then opens the screen by id and waits for its content to appear. Download
 * states are put straight into MainActivity's shared map, and the button's reaction is checked
 * through toasts and started activities. Network failure is made by withoutNetwork, and download
 * progress is observed through local DOWNLOADING broadcasts.
 */
package com.mirino.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Device;
import com.mirino.appstore.R;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AppDetailActivityTest extends AppTest {
    @Before
    public void noDownloads() {
        // Download items are static and shared, so each test starts from none, with Wi-Fi
        // connected.
        Device.freshDownloads();
    }

    /** Opened as the home page opens it: appId and platform "all". */
    static AppDetailActivity open(int appId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("appId", appId).putExtra("platform", "all");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        // The content view becomes visible once the detail request has answered, so callers can
        // read its fields straight away.
        waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return detail;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAppItsChannelsSwitchTheVariantAndAShotOpensTheGallery() {
        AppDetailActivity detail = open(101);
        assertEquals("星海远征", text(detail, R.id.appName_app_detail));
        // of 官方, 九游, 360 and 百度 only the first two are channels, highest order first
        assertEquals("官方", text(detail, R.id.platform_button1));
        assertEquals("九游", text(detail, R.id.platform_button2));
        // The third channel button is hidden with INVISIBLE, not GONE, so it still takes up its
        // space.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.platform_button3).getVisibility());
        assertEquals("版本：2.3.1", text(detail, R.id.version_app_detail));
        assertEquals("更新时间：2024-03-12", text(detail, R.id.update_date_app_detail));
        assertEquals("下载游戏(50.00MB)", text(detail, R.id.text_app_detail_download));

        detail.findViewById(R.id.platform_button2).performClick();
        // Choosing the second channel changes the version field from 2.3.1 to 2.3.0.
        assertEquals("版本：2.3.0", text(detail, R.id.version_app_detail));

        // upright pictures keep the portrait row
        waitFor(() -> ((ImageView) detail.findViewById(R.id.capture_app_detail_portrait_1)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.capture_portrait_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.capture_landscape_layout).getVisibility());

        detail.findViewById(R.id.download_list).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // gallery intent.
        assertEquals(DownloadListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.capture_app_detail_portrait_3).performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(CaptureAppDetailActivity.class.getName(), gallery.getComponent().getClassName());
        // PicNo counts from zero: the third picture is 2.
        assertEquals(2, gallery.getIntExtra("PicNo", -1));
        String[] urls = gallery.getStringArrayExtra("PicUrls");
        // three shots, padded to five with the first
        assertEquals(5, urls.length);
        assertTrue(urls[2].endsWith("shot/101_3.png"));
        // With three shots, slots 3 and 4 hold copies. The last one equals the first.
        assertEquals(urls[0], urls[4]);
    }

    @Test
    public void theButtonFollowsTheDownloadStateAndOpensAnInstalledApp() {
        // The item is put in the map before the screen opens, so the screen sees the download in
        // progress and shows the red dot.
        MainActivity.Companion.getDownloadItems().put("com.example.xinghai", new DownloadItem().setPackageName("com.example.xinghai").setBtnState(3));
        AppDetailActivity detail = open(101);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.red_dot).getVisibility());
        detail.findViewById(R.id.button_app_detail_download).performClick();
        assertEquals("此应用已在下载中，请到下载管理页面查看。", ShadowToast.getTextOfLatestToast());
        // The same DownloadItem object is changed in place, and each click reacts to the new state
        // without reopening the screen. So the state is read when the button is clicked.
        MainActivity.Companion.getDownloadItems().get("com.example.xinghai").setBtnState(4);
        detail.findViewById(R.id.button_app_detail_download).performClick();
        assertEquals("此应用已下载完成，请到下载管理页面安装。", ShadowToast.getTextOfLatestToast());
        // marked opened, but not on the device: nothing starts
        MainActivity.Companion.getDownloadItems().get("com.example.xinghai").setBtnState(5);
        detail.findViewById(R.id.button_app_detail_download).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        // installed: the receiver learns of it, the button opens the app
        String pkg = "com.example.farm";
        // The app is installed before its detail screen opens, so the button already reads as
        // open.
        Device.install(pkg);

        AppDetailActivity farm = open(102);
        assertEquals("打开", text(farm, R.id.text_app_detail_download));
        farm.findViewById(R.id.button_app_detail_download).performClick();
        assertEquals(pkg, shadowOf(farm).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void downloadsOnWifiAndAfterTheMobileDataDialog() {
        List<Intent> updates = new ArrayList<>();
        // Every DOWNLOADING broadcast is collected. The last one should carry the finished state.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("com.mirino.appstore.DOWNLOADING"));

        AppDetailActivity detail = open(105);
        detail.findViewById(R.id.button_app_detail_download).performClick();
        assertEquals("已开始下载！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.red_dot).getVisibility());
        DownloadItem item = MainActivity.Companion.getDownloadItems().get("com.example.petmatch");
        // State 4 is the finished state that the earlier toast check relies on. The download runs
        // on other threads while waitFor drives the looper.
        waitFor(() -> item.getBtnState() == 4);
        assertTrue(new java.io.File(item.getFilepath()).exists());
        // The saved downloads map holds the package name as a quoted string.
        assertTrue(((String) SPUtil.Companion.get(detail, "downloadsMap", "")).contains("\"com.example.petmatch\""));
        Intent last = updates.get(updates.size() - 1);
        assertEquals("com.example.petmatch", last.getStringExtra("packageName"));
        assertEquals(4, last.getIntExtra("state", 0));
        // Finishing a download starts the install activity with the APK MIME type.
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        Device.network(ConnectivityManager.TYPE_MOBILE);
        AppDetailActivity sky = open(107);
        sky.findViewById(R.id.button_app_detail_download).performClick();
        DownloadItem skyItem = MainActivity.Companion.getDownloadItems().get("com.example.skycity");
        assertNotNull(skyItem);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // On mobile data the item exists in state 1 while the dialog waits. The download goes on
        // only after the positive button.
        assertEquals(1, skyItem.getBtnState());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> skyItem.getBtnState() == 4);
    }

    @Test
    public void aFailedDownloadIsPausedForTheDownloadList() {
        AppDetailActivity detail = open(105);
        withoutNetwork(() -> {
            detail.findViewById(R.id.button_app_detail_download).performClick();
            // The wait is inside the block, so the proxy stays broken until the download has
            // failed into state 3.
            waitFor(() -> MainActivity.Companion.getDownloadItems().get("com.example.petmatch").getBtnState() == 3);
        });
    }

    @Test
    public void aFailedRequestShowsTheRetryLayoutWhichLoadsAgain() {
        // A one-element array lets the lambda hand the activity out, since a captured local must
        // be effectively final.
        AppDetailActivity[] opened = new AppDetailActivity[1];
        withoutNetwork(() -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("appId", 104).putExtra("platform", "all");
            opened[0] = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
            waitFor(() -> opened[0].findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE);
        });
        AppDetailActivity detail = opened[0];
        assertEquals(View.GONE, detail.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.button_app_detail_download).getVisibility());
        // By now the network is back, so the retry request succeeds and the content appears.
        detail.findViewById(R.id.refresh_layout).performClick();
        waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("三国群英录", text(detail, R.id.appName_app_detail));
        assertEquals(View.GONE, detail.findViewById(R.id.refresh_layout).getVisibility());
    }

    @Test
    public void widePicturesShowTheLandscapeRow() {
        AppDetailActivity detail = open(103);
        // App 103's pictures are wide. The row is chosen only after an image loads, so the test
        // waits for it.
        waitFor(() -> detail.findViewById(R.id.capture_landscape_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.capture_portrait_layout).getVisibility());
    }

    @Test
    public void anAppWithoutScreenshotsShowsNoPicturesToTap() {
        AppDetailActivity detail = open(110);
        // isShown is false when the view or any ancestor is not visible.
        assertFalse(detail.findViewById(R.id.capture_app_detail_portrait_1).isShown());
        assertFalse(detail.findViewById(R.id.capture_app_detail_landscape_1).isShown());
    }
}
