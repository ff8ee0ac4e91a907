/*
 * DownloadService is tested through AppSearchActivity. searchRow runs a query and returns the
 * first result row for it. Tapping download records a service start, and the test runs
 * DownloadService with that intent, then checks the finished item, its file, the persisted map,
 * the last local broadcast and the install intent. Further steps check the toast for a repeated
 * tap, the confirmation dialog that gates starting on mobile data, the open button once the app is
 * installed, and the toast with no network at all.
 */
package com.mirino.appstore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Device;
import com.mirino.appstore.R;
import com.mirino.appstore.activity.AppSearchActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadServiceTest extends AppTest {
    @Before
    public void noDownloads() {
        Device.freshDownloads();
    }

    static View searchRow(AppSearchActivity search, String query) {
        RecyclerView list = search.findViewById(R.id.search_result_recyclerview);
        // each search sets a new list: wait for this one's, not the rows of the one before
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((EditText) search.findViewById(R.id.search_et)).setText(query);
        search.findViewById(R.id.icon).performClick();
        // The wait needs a new adapter and a first row whose name contains the query. This keeps
        // rows left from the previous search from being returned.
        waitFor(() -> {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            return list.getAdapter() != before && row != null && ((android.widget.TextView) row.itemView.findViewById(R.id.appName_app_list)).getText().toString().contains(query);
        });
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void aResultRowDownloadsThroughTheServiceOnWifiAndAfterTheMobileDataDialog() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> updates = new ArrayList<>();
        // Every local "DOWNLOADING" broadcast is collected, so the final update can be checked
        // after the download ends.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("com.mirino.appstore.DOWNLOADING"));
        // The activity starts with an unrelated keyword; each searchRow call replaces it with its
        // own query.
        AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class,
                new Intent(app, AppSearchActivity.class).putExtra("searchBarKeyword", "星海远征")).setup().get();

        searchRow(search, "农场").findViewById(R.id.btn_download_app_list).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.example.farm", start.getStringExtra("packageName"));
        // Robolectric only records started services, so the service is built from the recorded
        // intent and run with startCommand, using flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        DownloadItem item = MainActivity.Companion.getDownloadItems().get("com.example.farm");
        waitFor(() -> item.getBtnState() == 4);
        assertTrue(new File(item.getFilepath()).exists());
        assertEquals("方块农场", item.getName());
        // The persisted download map is read as a string and must mention the package name in
        // quotes.
        assertTrue(((String) SPUtil.Companion.get(app, "downloadsMap", "")).contains("\"com.example.farm\""));
        Intent last = updates.get(updates.size() - 1);
        assertEquals("com.example.farm", last.getStringExtra("packageName"));
        assertEquals(4, last.getIntExtra("state", 0));
        // Once the download completes, an activity is started with the APK MIME type, which is the
        // install step.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // again: the list tells it is done
        searchRow(search, "农场").findViewById(R.id.btn_download_app_list).performClick();
        assertEquals("此应用已下载完成，请到下载管理页面安装。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // On mobile data the tap starts no service until the dialog's positive button is clicked.
        // Idling the main looper runs the work that click posted.
        Device.network(ConnectivityManager.TYPE_MOBILE);
        searchRow(search, "棋局").findViewById(R.id.btn_download_app_list).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.chess", shadowOf(app).getNextStartedService().getStringExtra("packageName"));

        // once installed the row opens the app
        Device.install("com.example.farm");
        View farm = searchRow(search, "农场");
        assertEquals("打开", ((android.widget.TextView) farm.findViewById(R.id.btn_download_app_list)).getText().toString());
        farm.findViewById(R.id.btn_download_app_list).performClick();
        assertEquals("com.example.farm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // without a network nothing starts
        Device.network(-1);
        searchRow(search, "消消乐").findViewById(R.id.btn_download_app_list).performClick();
        assertEquals("无可用网络连接,请检查你的网络环境", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.Companion.getDownloadItems().get("com.example.petmatch"));
    }
}
