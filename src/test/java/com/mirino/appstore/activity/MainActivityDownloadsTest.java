/*
 * Exercises the download map kept on MainActivity.Companion: its persistence across a restart, the
 * state codes its items pass through when the network drops and returns, and downloads started
 * from other screens. Items are keyed by package name and carry a numeric button state; the
 * assertions here use 2 for running, 3 for paused, 4 for finished, 7 for a queued task whose
 * connection failed and 8 for waiting on Wi-Fi. A lost connection is produced by pointing the HTTP
 * proxy at port 1 while a download starts. Network changes are simulated through Device plus a
 * connectivity broadcast.
 */
package com.mirino.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Device;
import com.mirino.appstore.R;
import com.mirino.appstore.service.DownloadService;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;

public class MainActivityDownloadsTest extends AppTest {
    static final String FARM = "com.example.farm", RACING = "com.example.racing", XIANJIAN = "com.example.xianjian", XINGHAI = "com.example.xinghai";

    /**
     * The map lives on the companion and outlives each activity, so it is emptied before every
     * test to keep tests independent.
     */
    @Before
    public void noDownloads() {
        Device.freshDownloads();
    }

    /**
     * Builds an item whose apk URL comes from the package and version and whose file path is the
     * download directory plus the package name plus ".apk". For FARM at 1.8.0 the file is
     * com.example.farm.apk. The item goes straight into the shared map and is returned so callers
     * can chain setters.
     */
    static DownloadItem put(String pkg, String version, int state) {
        DownloadItem item = new DownloadItem().setPackageName(pkg).setName(pkg).setBtnState(state)
                .setApkUrl("http://dl.appstore.example/apk/" + pkg + "-" + version + ".apk")
                .setFilepath(Constant.getDownloadDir() + pkg + ".apk");
        MainActivity.Companion.getDownloadItems().put(pkg, item);
        return item;
    }

    static DownloadItem item(String pkg) {
        return MainActivity.Companion.getDownloadItems().get(pkg);
    }

    /**
     * Sets the simulated connection type, with -1 used below for no network, then broadcasts
     * CONNECTIVITY_ACTION and drains the main looper so the receivers have acted before the caller
     * asserts.
     */
    static void networkChanges(int type) {
        Device.network(type);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSavedMapSurvivesARestart() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        put(FARM, "1.8.0", 4);
        // The empty Cancelable gives RACING a task object, so the restart can show that the task
        // is dropped rather than restored.
        put(RACING, "3.1.2", 2).setsProgress("40%").setCancelable(new org.xutils.common.Callback.Cancelable() {
            public void cancel() {
            }

            public boolean isCancelled() {
                return false;
            }
        });
        // The map must be saved by the time the first activity is destroyed, because the next
        // setup reads it back into the emptied map.
        first.pause().stop().destroy();
        // a new process starts with an empty map
        MainActivity.Companion.setDownloadItems(new LinkedHashMap<>());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, MainActivity.Companion.getDownloadItems().size());
        assertEquals(4, item(FARM).getBtnState());
        // a download running when the app closed comes back paused, without its task
        assertEquals(3, item(RACING).getBtnState());
        assertEquals("40%", item(RACING).getsProgress());
        assertEquals(Constant.getDownloadDir() + RACING + ".apk", item(RACING).getFilepath());
        assertNull(item(RACING).getCancelable());
    }

    @Test
    public void losingTheNetworkMarksRunningRowsAndWifiResumesThemThroughTheList() {
        Robolectric.buildActivity(MainActivity.class).setup();
        put(FARM, "1.8.0", 4);
        put(XIANJIAN, "3.6.1", 3);
        ActivityController<DownloadListActivity> list = Robolectric.buildActivity(DownloadListActivity.class).setup();
        // The short idle lets the list bind its rows, so the item holders exist before a button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the download starts as the connection goes
        String port = System.getProperty("http.proxyPort");
        // Port 1 as the HTTP proxy makes the download's connection fail. The previous port is
        // restored in finally so later requests reach the server again.
        System.setProperty("http.proxyPort", "1");
        try {
            MainActivity.Companion.getItemHolders().get(XIANJIAN).getDMButton().performClick();
            long t0 = System.currentTimeMillis();
            // Waits one second of wall-clock time so the failing connection attempt has finished
            // before the state is checked.
            waitFor(() -> System.currentTimeMillis() > t0 + 1000);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // queued, its connection gone
        assertEquals(7, item(XIANJIAN).getBtnState());

        networkChanges(-1);
        // A network loss moves the connection-failed item from 7 to 8, relabels its row and shows
        // a toast about the wait.
        assertEquals(8, item(XIANJIAN).getBtnState());
        assertEquals("等待wifi智能下载", MainActivity.Companion.getItemHolders().get(XIANJIAN).getState().getText().toString());
        assertEquals("无网络,等待连接wifi后智能下载", ShadowToast.getTextOfLatestToast());

        networkChanges(ConnectivityManager.TYPE_WIFI);
        assertEquals("已连接wifi,智能下载未完成任务", ShadowToast.getTextOfLatestToast());
        // The Wi-Fi broadcast resumes waiting items, while FARM, already at 4, stays finished.
        waitFor(() -> item(XIANJIAN).getBtnState() == 4);
        assertEquals(4, item(FARM).getBtnState());
        // a later Wi-Fi change leaves the finished download alone
        Object task = item(XIANJIAN).getCancelable();
        networkChanges(ConnectivityManager.TYPE_WIFI);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The same Cancelable after another Wi-Fi change and 1.6 seconds of looper time shows that
        // no new task was started for the finished item.
        assertSame(task, item(XIANJIAN).getCancelable());
        list.pause().stop().destroy();
    }

    @Test
    public void aDownloadFromPastRecommendationsWaitsAndResumesInTheMainScreen() {
        // The download list is opened and closed before MainActivity starts, so no list screen is
        // live and any resume has to come from the main screen.
        Robolectric.buildActivity(DownloadListActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        CategoryListActivity past = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class).putExtra("CategoryName", "往期推荐")).setup().get();
        RecyclerView rows = past.findViewById(R.id.recycler_view_category_list);
        waitFor(() -> rows.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clicking the first row's download button only records a service start; the service is
        // then built by hand from that recorded intent.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_download_app_list).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // the service starts as the connection goes
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            // Creates the service and runs startCommand with flags 0 and start id 1 while the
            // proxy still points at the closed port.
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            long t0 = System.currentTimeMillis();
            waitFor(() -> System.currentTimeMillis() > t0 + 1000);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        networkChanges(-1);
        assertEquals(8, item(XINGHAI).getBtnState());
        networkChanges(ConnectivityManager.TYPE_WIFI);
        waitFor(() -> item(XINGHAI).getBtnState() == 4);
        // saved as finished
        assertTrue(((String) SPUtil.Companion.get(RuntimeEnvironment.getApplication(), "downloadsMap", "")).contains("\"btnState\":4"));
        Object task = item(XINGHAI).getCancelable();
        networkChanges(ConnectivityManager.TYPE_WIFI);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertSame(task, item(XINGHAI).getCancelable());
    }

    @Test
    public void theDailyRecommendationDownloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The recommended-app button appears only once the recommendation has loaded, hence the
        // wait before clicking it.
        waitFor(() -> main.findViewById(R.id.btn_download_recommended_app) != null);
        main.findViewById(R.id.btn_download_recommended_app).performClick();
        assertEquals("已开始下载！", ShadowToast.getTextOfLatestToast());
        DownloadItem item = item("com.example.petmatch");
        waitFor(() -> item.getBtnState() == 4);
        // On finishing, the app starts an activity for the downloaded file with the Android
        // package MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
        // the finish stays a finish
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(4, item.getBtnState());
    }
}
