/*
 * Checks the news page inside MainActivity. A row opens its article, scrolling to the end loads a
 * second page, and after a failed first load, retry and pull reload page one. Counts include one
 * footer row that shows the load state until the last page has come in.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.activity.NewsPageActivity;

import org.junit.Test;

import java.time.Duration;

public class NewsFragmentTest extends AppTest {
    @Test
    public void aRowOpensItsArticle() {
        MainActivity main = MainScreen.open();
        View page = MainScreen.page(main, NewsFragment.class).requireView();
        RecyclerView list = MainScreen.loaded(page, R.id.recycler_view_news);
        View row = MainScreen.row(list, 0);
        // The title is shown with a leading space.
        assertEquals(" 欢迎使用应用商店，新版上线", ((TextView) row.findViewById(R.id.tittle_news_item_main_page)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("301", intent.getStringExtra("art_id"));
    }

    @Test
    public void loadMoreAppendsTheNextPageThenSaysThereIsNoMore() throws Exception {
        View page = MainScreen.page(MainScreen.open(), NewsFragment.class).requireView();
        RecyclerView list = MainScreen.loaded(page, R.id.recycler_view_news);
        // Ten articles plus the footer.
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // Reaching the end starts loading the next page, shown in the footer at position 10.
        MainScreen.scrollStops(list);
        TextView footer = MainScreen.row(list, 10).findViewById(R.id.tvLoadText);
        assertEquals("努力加载中...", footer.getText().toString());
        // The second page brought two more.
        waitFor(() -> list.getAdapter().getItemCount() == 12 + 1);

        MainScreen.scrollStops(list);
        // A second stop at the end finds nothing more; the footer says so and hides its spinner.
        View end = MainScreen.row(list, 12);
        assertEquals("没有更多了", ((TextView) end.findViewById(R.id.tvLoadText)).getText().toString());
        assertEquals(View.GONE, end.findViewById(R.id.pbLoad).getVisibility());
        // After 800 ms the footer is hidden and taken out of the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(View.GONE, end.findViewById(R.id.loadLayout).getVisibility());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshAndTheRetryButtonReloadThePageOne() throws Exception {
        // Holds the page, since the lambda can assign only to an element of an effectively final
        // array.
        View[] opened = new View[1];
        withoutNetwork(() -> {
            opened[0] = MainScreen.page(MainScreen.open(), NewsFragment.class).requireView();
            waitFor(() -> opened[0].findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE);
        });
        View page = opened[0];
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_refresh_layout_news);
        // Still hidden after the failed load.
        assertEquals(View.GONE, swipe.getVisibility());
        RecyclerView list = MainScreen.retryPullRetry(page, R.id.btn_refresh, R.id.swipe_refresh_layout_news, R.id.recycler_view_news);
        // Page one only: ten articles plus the footer.
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
