/*
 * Exercises the download list screen against the download map in MainActivity's companion. Before
 * each test the map is emptied and refilled with four items in button states 3, 4, 8 and 2, built
 * by put. open builds the activity and lets the main looper run for 100 ms, while row, state and
 * item read the view holder and the item for a package. The controller is kept in a field so close
 * can take the activity down after each test. As the asserts show, state 2 displays as
 * downloading, 3 as paused, 4 as finished and 8 as waiting for Wi-Fi.
 */
package com.mirino.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Device;
import com.mirino.appstore.R;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppListViewHolder;

public class DownloadListActivityTest extends AppTest {
    /**
     * The tests key both the download map and the holder map by these package names.
     */
    static final String RACING = "com.example.racing", SHADOW = "com.example.shadow", ISLAND = "com.example.island", SKY = "com.example.skycity";

    @Before
    public void fourDownloads() {
        Device.freshDownloads();
        // Racing starts paused at 40%, with both the display text and the numeric progress set.
        put(RACING, "极速狂飙", "3.1.2", 3).setsProgress("40%").setcProgress(40);
        put(SHADOW, "暗影刺客", "2.0.5", 4);
        put(ISLAND, "海岛物语", "2.1.0", 8);
        put(SKY, "天空之城", "1.0.6", 2); // saved while running: no task any more
    }

    static DownloadItem put(String pkg, String name, String version, int state) {
        // The file path is the download directory plus the package name and .apk; the tests build
        // the partial file's name by adding .tmp to it.
        DownloadItem item = new DownloadItem().setPackageName(pkg).setName(name).setBtnState(state)
                .setApkUrl("http://dl.appstore.example/apk/" + pkg + "-" + version + ".apk")
                .setFilepath(Constant.getDownloadDir() + pkg + ".apk");
        // The item goes straight into the shared map, so an open screen picks it up only at its
        // next update.
        MainActivity.Companion.getDownloadItems().put(pkg, item);
        return item;
    }

    ActivityController<DownloadListActivity> screen;

    /** Closed after each test, so that its receivers hear no later test's broadcasts. */
    @After
    public void close() {
        // Pause, stop and destroy run in lifecycle order; the null check covers a test that never
        // called open.
        if (screen != null) screen.pause().stop().destroy();
    }

    DownloadListActivity open() {
        screen = Robolectric.buildActivity(DownloadListActivity.class).setup();
        // The 100 ms idle lets work the activity posted during setup run before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.get();
    }

    static AppListViewHolder row(String pkg) {
        // Idles before every lookup so pending updates reach the holder; a package without a row
        // gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return MainActivity.Companion.getItemHolders().get(pkg);
    }

    static String state(String pkg) {
        return row(pkg).getState().getText().toString();
    }

    static DownloadItem item(String pkg) {
        return MainActivity.Companion.getDownloadItems().get(pkg);
    }

    @Test
    public void rowsShowTheirStatesAndTheRecommendationsFollow() {
        DownloadListActivity screen = open();
        // One row per map item: 4.
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.downloading_list)).getAdapter().getItemCount());
        assertEquals("已暂停", state(RACING));
        assertEquals("40%", row(RACING).getSProgressBar().getText().toString());
        assertEquals("下载完成", state(SHADOW));
        assertEquals(View.VISIBLE, row(SHADOW).getBtnDownload().getVisibility());
        assertEquals("立即安装", row(SHADOW).getBtnDownload().getText().toString());
        assertEquals("等待wifi智能下载", state(ISLAND));
        // Sky was saved in state 2 but has no task, so the screen shows it paused and rewrites its
        // state to 3.
        assertEquals("已暂停", state(SKY));
        assertEquals(3, item(SKY).getBtnState());
        RecyclerView recommended = screen.findViewById(R.id.downloading_recommended_recyclerview);
        waitFor(() -> recommended.getAdapter() != null);
        // Six recommended apps are listed below the downloads.
        assertEquals(6, recommended.getAdapter().getItemCount());
    }

    @Test
    public void pauseResumeInstallAndTheWifiWait() throws Exception {
        DownloadListActivity screen = open();
        // resume, pause at once, resume again until done
        AppListViewHolder racing = row(RACING);
        // The tap on the paused row sets state 2 at once, before any bytes move.
        racing.getDMButton().performClick();
        assertEquals(2, item(RACING).getBtnState());
        // the next tap comes a frame later at the earliest, after the task's queued notice
        shadowOf(Looper.getMainLooper()).idle();
        // and here once bytes arrive, with the task's progress notice still queued: it leaves the pause alone
        File tmp = new File(item(RACING).getFilepath() + ".tmp");
        // Waits up to 15 seconds of wall time for the .tmp file to hold bytes, so the pause lands
        // mid-transfer.
        long end = System.currentTimeMillis() + 15000;
        while (tmp.length() == 0 && System.currentTimeMillis() < end) Thread.sleep(10);
        // The second tap pauses: state 3 and the paused text, even though a progress notice is
        // still queued.
        racing.getDMButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, item(RACING).getBtnState());
        assertEquals("已暂停", racing.getState().getText().toString());
        // a user's next tap comes a moment later, when the paused transfer has let its file go
        long later = System.currentTimeMillis() + 1500;
        // Waits 1.5 s of wall time before the third tap.
        waitFor(() -> System.currentTimeMillis() > later);
        racing.getDMButton().performClick();
        // The third tap resumes, and the test waits for state 4, the finished state.
        waitFor(() -> item(RACING).getBtnState() == 4);
        assertEquals("下载完成", state(RACING));
        // the map saved at the finish holds it finished
        assertEquals(4, com.google.gson.JsonParser.parseString((String) SPUtil.Companion.get(screen, "downloadsMap", ""))
                .getAsJsonObject().getAsJsonObject(RACING).get("btnState").getAsInt());
        assertEquals(View.VISIBLE, row(RACING).getBtnDownload().getVisibility());

        // Racing's apk now exists, so its install button starts an activity with the
        // package-archive MIME type.
        row(RACING).getBtnDownload().performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // This test never created shadow's apk, so its install button toasts that the file was
        // deleted.
        row(SHADOW).getBtnDownload().performClick();
        assertEquals("文件已被删除，请重新下载！", ShadowToast.getTextOfLatestToast());
        // Island waits for Wi-Fi; tapping it with no Wi-Fi only toasts.
        row(ISLAND).getDMButton().performClick();
        assertEquals("当前无网络，连接wifi后智能下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadShowsPausedAndOneTapResumesIt() {
        open();
        // Without network the resume fails, and the wait ends when the item's cancelable is
        // cleared.
        withoutNetwork(() -> {
            row(RACING).getDMButton().performClick();
            waitFor(() -> item(RACING).getCancelable() == null);
        });
        // The failed download shows as paused, and one tap with the network back runs it to state
        // 4.
        assertEquals("已暂停", state(RACING));
        row(RACING).getDMButton().performClick();
        waitFor(() -> item(RACING).getBtnState() == 4);
    }

    @Test
    public void removingAskFirstThenDropsTheTaskAndItsFiles() throws Exception {
        // Creates the apk and a .tmp file so removal can be checked on both; createNewFile is
        // false for a file left from an earlier run, hence the non-short-circuit or with exists.
        File apk = new File(item(SHADOW).getFilepath()), tmp = new File(apk.getPath() + ".tmp");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile() | apk.exists());
        assertTrue(tmp.createNewFile() | tmp.exists());
        DownloadListActivity screen = open();
        row(SHADOW).getRemoveBtn().performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the item and its files.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apk.exists());
        row(SHADOW).getRemoveBtn().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(item(SHADOW));
        assertFalse(apk.exists());
        assertFalse(tmp.exists());
        assertFalse(((String) SPUtil.Companion.get(screen, "downloadsMap", "")).contains(SHADOW));
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.downloading_list)).getAdapter().getItemCount());
    }

    @Test
    public void progressWifiAndInstallBroadcastsReachTheRows() {
        DownloadListActivity screen = open();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(screen);
        // A DOWNLOADING broadcast carries the package, the state, the numeric progress and the
        // display text; state 2 turns sky's row to downloading at 55%.
        broadcasts.sendBroadcast(new Intent("com.mirino.appstore.DOWNLOADING").putExtra("packageName", SKY)
                .putExtra("state", 2).putExtra("progress", 55).putExtra("result", "55%"));
        assertEquals("正在下载", state(SKY));
        assertEquals("55%", row(SKY).getSProgressBar().getText().toString());
        // a download that joins the map while the list is open gets its own row at the next update
        put("com.example.chess", "王者棋局", "1.2.0", 7);
        // and a layout before that update keeps to the rows it has
        screen.findViewById(R.id.downloading_list).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // This later broadcast, for sky with state 3, is the update that gives the chess download
        // its row.
        broadcasts.sendBroadcast(new Intent("com.mirino.appstore.DOWNLOADING").putExtra("packageName", SKY).putExtra("state", 3));
        assertEquals("王者棋局", row("com.example.chess").getName().getText().toString());

        // Wi-Fi is back: the waiting download resumes
        broadcasts.sendBroadcast(new Intent("com.mirino.appstore.NEED_WIFI").putStringArrayListExtra("toDownloadList", new ArrayList<>(Arrays.asList(ISLAND))));
        waitFor(() -> item(ISLAND).getBtnState() == 4);
        assertEquals("下载完成", state(ISLAND));

        // A system package-added broadcast for island removes it from the map and the list: 4 +
        // chess − island = 4 rows.
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + ISLAND)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(item(ISLAND));
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.downloading_list)).getAdapter().getItemCount());
    }

    @Test
    public void eachDownloadFromTheRecommendationsJoinsTheListAbove() {
        DownloadListActivity screen = open();
        RecyclerView recommended = screen.findViewById(R.id.downloading_recommended_recyclerview), list = screen.findViewById(R.id.downloading_list);
        for (int i = 0; i < 2; i++) {
            // Each download tap in the recommendations adds a row, 4 + 1 = 5 and then 6;
            // getChildCount counts laid-out children, hence the 200 ms idle.
            ChargingHistoryActivityTest.row(recommended, i).findViewById(R.id.btn_download_app_list).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(5 + i, list.getChildCount());
        }
    }
}
