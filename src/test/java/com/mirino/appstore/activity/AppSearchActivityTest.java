/*
 * Drives AppSearchActivity under Robolectric through each way a search starts: the keyword extra
 * becomes the box's hint, an empty box searches that hint, and a hot-keyword chip or the Enter key
 * searches its own text. It also covers the result list loading its next page at the end and going
 * back to page one on a pull. Each test builds the screen with open() and reads results through
 * results(), count() and rowText(). rowText() scrolls a row into place before reading it. Loaded
 * data arrives asynchronously, so every check on it sits inside waitFor, and withoutNetwork wraps
 * the paths that must fail.
 */
package com.mirino.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Device;
import com.mirino.appstore.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppSearchActivityTest extends AppTest {
    @Before
    public void noDownloads() {
        // Runs before every test in this class, so each search starts after
        // Device.freshDownloads().
        Device.freshDownloads();
    }

    /** Opened as the home page's search bar opens it, with the hint keyword. */
    static AppSearchActivity open() {
        // The same extra key the test without a hint sets to null, so both tests exercise the one
        // hint path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSearchActivity.class).putExtra("searchBarKeyword", "星海远征");
        return Robolectric.buildActivity(AppSearchActivity.class, intent).setup().get();
    }

    static RecyclerView results(AppSearchActivity search) {
        return search.findViewById(R.id.search_result_recyclerview);
    }

    /**
     * Gives -1 while the list has no adapter, so "nothing loaded yet" or "results cleared" is told
     * apart from an adapter with zero rows.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static String rowText(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // is scrolled to and the main looper run for 100 ms of simulated time to let the layout
        // pass bind it.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutTheHomeHintSearchOpensWithNone() {
        // The cast picks the putExtra(String, String) overload; a bare null would match several
        // overloads and not compile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSearchActivity.class).putExtra("searchBarKeyword", (String) null);
        AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class, intent).setup().get();
        // With no keyword extra, the box's hint is the empty string.
        assertEquals("", ((EditText) search.findViewById(R.id.search_et)).getHint().toString());
    }

    @Test
    public void chipsRecommendationsAndTheThreeSourcesOfResults() {
        AppSearchActivity search = open();
        ViewGroup chips = search.findViewById(R.id.flowlayout_hottest_search_keywords);
        RecyclerView recommended = search.findViewById(R.id.search_recommended_recyclerview);
        // Chips and recommendations load separately, so both counts are awaited together before
        // the first chip's text is read.
        waitFor(() -> chips.getChildCount() == 7 && count(recommended) == 6);
        assertEquals("像素", ((TextView) chips.getChildAt(0).findViewById(R.id.text_hottest_keywords)).getText().toString());

        // an empty box searches the hint: one app on 官方, 九游, 360 and 百度
        search.findViewById(R.id.icon).performClick();
        // Starting a search hides the recommendation block.
        assertEquals(View.GONE, search.findViewById(R.id.search_recommended_recyclerview_layout).getVisibility());
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 4);
        assertEquals("星海远征", rowText(list, 0, R.id.appName_app_list));
        assertEquals("官方", rowText(list, 0, R.id.platform_app_list));
        assertEquals("九游", rowText(list, 1, R.id.platform_app_list));
        assertEquals("360", rowText(list, 2, R.id.platform_app_list));
        assertEquals("百度", rowText(list, 3, R.id.platform_app_list));
        // Once results are in, the pull spinner must have been stopped.
        assertTrue(!((SwipeRefreshLayout) search.findViewById(R.id.swipe_refresh_layout_search)).isRefreshing());

        // a chip searches its word
        chips.getChildAt(0).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals("像素勇者", rowText(list, 0, R.id.appName_app_list));

        // Enter searches the box
        EditText box = search.findViewById(R.id.search_et);
        box.setText("三国");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The wait checks the first name as well as the count, tying it to this query's rows
        // rather than any four-row list.
        waitFor(() -> count(list) == 4 && rowText(list, 0, R.id.appName_app_list).equals("三国群英录"));

        // a row opens its detail page, which loads that source's entry
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 carries its own platform and package, and the detail page is then built from that
        // very intent to check it loads the same source's entry.
        assertEquals("bs", next.getStringExtra("platform"));
        assertEquals("com.example.sanguo", next.getStringExtra("packageName"));
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, next).setup().get();
        // The detail content only becomes visible once its entry has loaded.
        waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("三国群英录", ((TextView) detail.findViewById(R.id.appName_app_detail)).getText().toString());
        assertEquals("九游", ((TextView) detail.findViewById(R.id.platform_button1)).getText().toString());

        box.setText("没有这个游戏");
        search.findViewById(R.id.icon).performClick();
        // A query with no matches clears the adapter to null instead of showing an empty one, and
        // brings up the retry layout.
        waitFor(() -> list.getAdapter() == null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.refresh_layout).getVisibility());
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageAndPullingRefreshesTheFirst() throws Exception {
        AppSearchActivity search = open();
        EditText box = search.findViewById(R.id.search_et);
        box.setText("example");
        search.findViewById(R.id.icon).performClick();
        RecyclerView list = results(search);
        // The first page holds 20 rows.
        waitFor(() -> count(list) == 20);

        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        // After the jump to row 19, a small real scroll gives the list's scroll handling an event
        // at the last row, which asks for page 2. Page 2 adds 12 rows, making 32.
        list.smoothScrollBy(0, 50);
        waitFor(() -> count(list) == 32);

        // SwipeRefreshLayout keeps its refresh listener in a private field with no public getter,
        // so it is read by reflection to fire a pull.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(search.findViewById(R.id.swipe_refresh_layout_search))).onRefresh();
        // A pull reloads page one, so the list drops back from 32 to 20.
        waitFor(() -> count(list) == 20);
    }

    @Test
    public void aFailedSearchStopsTheSpinnerAndAFailedOrEmptyFurtherPageKeepsTheResults() throws Exception {
        AppSearchActivity search = open();
        ((EditText) search.findViewById(R.id.search_et)).setText("example");
        withoutNetwork(() -> {
            search.findViewById(R.id.icon).performClick();
            waitFor(() -> search.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE);
        });
        // After a failed first search, the retry layout is visible and the spinner is not left
        // running.
        assertFalse(((SwipeRefreshLayout) search.findViewById(R.id.swipe_refresh_layout_search)).isRefreshing());

        search.findViewById(R.id.icon).performClick();
        RecyclerView list = results(search);
        waitFor(() -> count(list) == 20);
        withoutNetwork(() -> {
            list.scrollToPosition(19);
            shadowOf(Looper.getMainLooper()).idle();
            list.smoothScrollBy(0, 50);
            // A failed further page changes nothing visible, so the test just lets two seconds
            // pass for the request to finish before checking that the 20 rows are untouched.
            long end = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > end);
        });
        assertEquals(20, count(list));
        // the failed page 2 is asked for again at the next end
        list.smoothScrollBy(0, 50);
        waitFor(() -> count(list) == 32);

        // a further page with no items (page 3 of 2) keeps them too
        java.lang.reflect.Method more = AppSearchActivity.class.getDeclaredMethod("getAndSetSearchResult", String.class, boolean.class);
        more.setAccessible(true);
        more.invoke(search, "example", true);
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(32, count(list));
        // An empty further page leaves the 32 rows and does not bring up the retry layout.
        assertEquals(View.GONE, search.findViewById(R.id.refresh_layout).getVisibility());
    }
}
