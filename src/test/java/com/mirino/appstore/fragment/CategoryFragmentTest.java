/*
 * Tests of CategoryFragment on a MainActivity opened through MainScreen. Each of the three
 * horizontal sections must load its list. Its first row must open AppDetailActivity with that
 * app's id and the platform "all", and its more button must open CategoryListActivity with the
 * section's title. The second test opens the page without a network, so every section shows its
 * retry layout. It then taps each retry layout with the network back and expects the list to load.
 * Taps on throttled handlers go through tap().
 */
package com.mirino.appstore.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;
import com.mirino.appstore.activity.AppDetailActivity;
import com.mirino.appstore.activity.CategoryListActivity;
import com.mirino.appstore.activity.MainActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.MainScreen;

public class CategoryFragmentTest extends AppTest {
    /** A tap some time after the last one: xUtils' @Event drops taps within 300 ms of the previous (its clock is static). */
    private static void tap(View v) throws Exception {
        // Advancing the looper by 400 ms moves past the 300 ms window. Because the last-click time
        // is static, taps from earlier tests could still block this one, so the field is also
        // reset to 0 by reflection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        v.performClick();
    }

    @Test
    public void eachListOpensItsAppsAndMoreOpensTheFullList() throws Exception {
        MainActivity main = MainScreen.open();
        View page = MainScreen.page(main, CategoryFragment.class).requireView();
        int[] sections = {R.id.bluestack_games, R.id.latest_games, R.id.web_games};
        int[] sizes = {8, 6, 6};
        // sizes and firstIds are indexed together with sections: item counts 8, 6 and 6, and first
        // app ids 101, 109 and 104.
        int[] firstIds = {101, 109, 104};
        for (int i = 0; i < 3; i++) {
            View section = page.findViewById(sections[i]);
            RecyclerView list = MainScreen.loaded(section, R.id.recycler_view_horizontal);
            assertEquals(sizes[i], list.getAdapter().getItemCount());
            assertEquals(View.GONE, section.findViewById(R.id.refresh_layout).getVisibility());
            MainScreen.row(list, 0).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(firstIds[i], detail.getIntExtra("appId", 0));
            assertEquals("all", detail.getStringExtra("platform"));

            // The more button goes through tap() because its handler is throttled. The row click
            // above calls performClick directly.
            tap(section.findViewById(R.id.show_more_app_button_text));
            Intent more = shadowOf(main).getNextStartedActivity();
            assertEquals(CategoryListActivity.class.getName(), more.getComponent().getClassName());
            // The title extra must equal the section's heading text exactly as it is displayed.
            String title = ((TextView) section.findViewById(R.id.daily_recommend_text)).getText().toString();
            assertEquals(title, more.getStringExtra("CategoryName"));
        }
    }

    @Test
    public void theRetryLayoutReloadsItsSection() throws Exception {
        // The sections are kept in an array because the lambda cannot assign to locals and the
        // views are needed after withoutNetwork returns.
        View[] sections = new View[3];
        withoutNetwork(() -> {
            View page = MainScreen.page(MainScreen.open(), CategoryFragment.class).requireView();
            int[] ids = {R.id.bluestack_games, R.id.latest_games, R.id.web_games};
            for (int i = 0; i < 3; i++) {
                View section = sections[i] = page.findViewById(ids[i]);
                waitFor(() -> section.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE);
                assertEquals(View.GONE, section.findViewById(R.id.recycler_view_horizontal).getVisibility());
            }
        });
        int[] sizes = {8, 6, 6};
        // These retry taps run outside withoutNetwork, so each section reloads and swaps its retry
        // layout for a visible list of the expected size.
        for (int i = 0; i < 3; i++) {
            tap(sections[i].findViewById(R.id.refresh_layout));
            RecyclerView list = MainScreen.loaded(sections[i], R.id.recycler_view_horizontal);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, sections[i].findViewById(R.id.refresh_layout).getVisibility());
            assertEquals(sizes[i], list.getAdapter().getItemCount());
        }
    }
}
