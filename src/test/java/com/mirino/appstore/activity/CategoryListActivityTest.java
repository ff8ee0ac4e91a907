/*
 * Exercises CategoryListActivity, which loads the app list named by the "CategoryName" extra. It
 * checks each name the app sends, the retry layout after a failed load, and rows opening the
 * detail page or starting DownloadService. It also covers a pull reload, the mobile-data download
 * prompt and the open button of an installed app. open() builds the screen, and row() scrolls a
 * row into place and lets the main looper lay it out before returning it. Each test starts after
 * Device.freshDownloads(), because downloads are recorded in
 * MainActivity.Companion.getDownloadItems(), which outlives a single screen.
 */
package com.mirino.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Device;
import com.mirino.appstore.R;
import com.mirino.appstore.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class CategoryListActivityTest extends AppTest {
    @Before
    public void noDownloads() {
        Device.freshDownloads();
    }

    static CategoryListActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class).putExtra("CategoryName", name);
        return Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
    }

    static int count(RecyclerView list) {
        // -1 means no adapter yet, so count(list) >= 0 is the signal that a list has been set at
        // all.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachNameTheCodeSendsLoadsItsOwnList() {
        // name, rows, first app: the trailing-space name is the latest-first list, not app_list
        Object[][] lists = {
                {"热门游戏", 12, "三国群英录"}, {"畅销游戏", 8, "三国群英录"}, {"网络游戏", 6, "三国群英录"},
                {"最新游戏", 12, "仙剑奇缘"}, {"最新游戏 ", 6, "像素勇者"}, {"蓝叠游戏", 8, "星海远征"}, {"往期推荐", 11, "星海远征"}};
        for (Object[] l : lists) {
            CategoryListActivity screen = open((String) l[0]);
            RecyclerView list = screen.findViewById(R.id.recycler_view_category_list);
            // The name is passed as the assertion message, so a failure shows which list was
            // wrong.
            waitFor(() -> count(list) >= 0);
            assertEquals(l[0], ((TextView) screen.findViewById(R.id.tittle_category_list)).getText().toString());
            assertEquals((String) l[0], l[1], count(list));
            assertEquals((String) l[0], l[2], ((TextView) row(list, 0).findViewById(R.id.appName_app_list)).getText().toString());
            // For every list, the spinner must be stopped once rows are in.
            assertTrue(!((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout_category_list)).isRefreshing());
        }
    }

    @Test
    public void rowsOpenTheirDetailAndDownloadAndTheRetryLayoutReloads() throws Exception {
        // A one-slot array lets the lambda hand the built screen back out, since a captured local
        // must be effectively final.
        CategoryListActivity[] opened = new CategoryListActivity[1];
        withoutNetwork(() -> {
            opened[0] = open("热门游戏");
            waitFor(() -> opened[0].findViewById(R.id.refresh_layout_category_list).getVisibility() == View.VISIBLE);
        });
        CategoryListActivity screen = opened[0];
        RecyclerView list = screen.findViewById(R.id.recycler_view_category_list);
        // While the retry layout shows, the list itself is hidden; a successful reload swaps the
        // two.
        assertEquals(View.GONE, list.getVisibility());
        screen.findViewById(R.id.btn_refresh_category_list).performClick();
        waitFor(() -> count(list) == 12);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.refresh_layout_category_list).getVisibility());

        // Only the row's body opens the detail page, and the row's download button starts a
        // download instead. The intent carries both the package name and the numeric app id.
        row(list, 1).findViewById(R.id.body_app_list).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.xianjian", detail.getStringExtra("packageName"));
        assertEquals(112, detail.getIntExtra("appId", 0));

        // A download starts DownloadService with the package and records the package in the shared
        // download map. It also lights the red dot on this screen.
        row(list, 1).findViewById(R.id.btn_download_app_list).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.example.xianjian", service.getStringExtra("packageName"));
        assertNotNull(MainActivity.Companion.getDownloadItems().get("com.example.xianjian"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.red_dot).getVisibility());

        // a pull reloads the list
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The old adapter is kept so the wait can tell a fresh load, which sets a new adapter,
        // from the list as it was.
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe_refresh_layout_category_list))).onRefresh();
        waitFor(() -> list.getAdapter() != before && count(list) == 12);
    }

    @Test
    public void onMobileDataADeclinedDownloadCanBeAskedAgainAndAGoneAppDoesNotOpen() {
        // an app the device listed at start, since removed with its data kept
        MainActivity.Companion.getInstalledPackages().add("com.example.sanguo");
        // On mobile data, a download first asks through a dialog, so each tap here is followed by
        // a choice in ShadowDialog's latest dialog.
        Device.network(ConnectivityManager.TYPE_MOBILE);
        CategoryListActivity screen = open("热门游戏");
        RecyclerView list = screen.findViewById(R.id.recycler_view_category_list);
        waitFor(() -> count(list) == 12);
        row(list, 1).findViewById(R.id.btn_download_app_list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining records nothing, and the same button asks again on the next tap.
        assertNull(MainActivity.Companion.getDownloadItems().get("com.example.xianjian"));
        row(list, 1).findViewById(R.id.btn_download_app_list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting starts the service and records the download.
        assertEquals("com.example.xianjian", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("packageName"));
        assertNotNull(MainActivity.Companion.getDownloadItems().get("com.example.xianjian"));

        TextView open = row(list, 0).findViewById(R.id.btn_download_app_list);
        assertEquals("打开", open.getText().toString());
        open.performClick();
        // No activity is started for the package added at the top.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
