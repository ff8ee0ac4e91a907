/*
 * Shared helpers for the main screen's page tests. open() starts MainActivity on mobile data with
 * downloads cleared, and page() finds a fragment. loaded(), layOut() and row() make RecyclerView
 * rows exist so they can be clicked. answered() waits on the network, while scrollStops() and
 * pull() play user gestures. Rows exist only after layout, so row() lays out again each time, and
 * list reloads are seen by the adapter being replaced.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;
import com.mirino.appstore.Device;
import com.mirino.appstore.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;


import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Test helpers for the main screen's pages: the screen as the splash starts it, layout, scroll and pull gestures. */
public final class MainScreen {
    /**
     * Static helpers only.
     */
    private MainScreen() {
    }

    /** MainActivity as LoadingActivity starts it, on mobile data, with storage allowed and no download left from another test. */
    public static MainActivity open() {
        // Both are set before the activity is built, so its creation already sees no stored
        // downloads and mobile data.
        Device.freshDownloads();
        Device.network(ConnectivityManager.TYPE_MOBILE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() runs create, start and resume, and makes the activity visible.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // The first fragment of the type wins; if there is none, the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the list's adapter and lays the list out tall enough to hold every row. */
    public static RecyclerView loaded(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // The adapter is set only once the list's data has come in.
        AppTest.waitFor(() -> list.getAdapter() != null);
        layOut(list);
        return list;
    }

    public static void layOut(View v) {
        // An exact 1080 by 30000 pixel size lets the list lay out every row the tests use, not
        // just one screen's worth.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 30000);
    }

    public static View row(RecyclerView list, int position) {
        layOut(list);
        // Null when the row was not laid out or the position is past the end.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    /** Every request answered, and its reply handled on the main thread. */
    public static void answered() throws Exception {
        // xUtils keeps its request pool in the private static HTTP_EXECUTOR.
        Field executor = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor http = ((PriorityExecutor) executor.get(null)).getThreadPoolExecutor();
        // No running task and nothing queued counts as all answered.
        AppTest.waitFor(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
        // Replies post their handling to the main looper, which runs here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's scroll comes to rest with the list laid out as it is. */
    @SuppressWarnings("unchecked")
    public static void scrollStops(RecyclerView list) throws Exception {
        layOut(list);
        // Calls the listeners the list holds directly, with a 10-pixel scroll down and then rest,
        // which is what load-more listeners act on.
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        for (RecyclerView.OnScrollListener l : (List<RecyclerView.OnScrollListener>) f.get(list)) {
            l.onScrolled(list, 0, 10);
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** The pull-to-refresh gesture: the layout shows its spinner and tells its listener. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // setRefreshing alone does not call the listener, so the helper calls onRefresh itself.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    /**
     * From the retry layout: retry loads the list and hides the layout, a pull reloads it, and
     * retry again reloads it too. Returns the list.
     */
    public static RecyclerView retryPullRetry(View page, int retryId, int swipeId, int listId) throws Exception {
        SwipeRefreshLayout swipe = page.findViewById(swipeId);
        page.findViewById(retryId).performClick();
        RecyclerView list = loaded(page, listId);
        assertEquals(View.GONE, page.findViewById(R.id.refresh_layout).getVisibility());
        assertEquals(View.VISIBLE, swipe.getVisibility());
        // Every load installs a new adapter, so identity shows whether a reload happened.
        RecyclerView.Adapter<?> first = list.getAdapter();
        pull(swipe);
        // Also waits for the spinner to stop, so the next retry starts after a finished load.
        AppTest.waitFor(() -> list.getAdapter() != first && !swipe.isRefreshing());
        RecyclerView.Adapter<?> second = list.getAdapter();
        page.findViewById(retryId).performClick();
        AppTest.waitFor(() -> list.getAdapter() != second);
        assertNotSame(first, list.getAdapter());
        assertEquals(View.GONE, page.findViewById(R.id.refresh_layout).getVisibility());
        return list;
    }
}
