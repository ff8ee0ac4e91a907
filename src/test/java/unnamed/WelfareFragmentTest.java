/*
 * Checks the welfare page of MainActivity with its two tabs, gift packs and game subscriptions.
 * gifts() opens a fresh screen and waits for the gift list, and subscriptions() switches to the
 * second tab once the first load has settled. Both leave the activity and page in the fields. The
 * tests cover a gift row and its detail, load more and pull, and the retry layout after failed
 * loads. They also cover a resume that reloads only the subscriptions, and subscribing when signed
 * out, when signed in, and with a sign the server refuses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.BaseApplication;
import com.mirino.appstore.Device;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;
import com.mirino.appstore.activity.GiftPackageDetailActivity;
import com.mirino.appstore.activity.LoginActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WelfareFragmentTest extends AppTest {
    /**
     * Set by gifts() or by the offline tests, and read by the checks on the page.
     */
    private MainActivity main;
    private View page;

    private RecyclerView gifts() {
        main = MainScreen.open();
        page = MainScreen.page(main, WelfareFragment.class).requireView();
        return MainScreen.loaded(page, R.id.welfare_recyclerView);
    }

    /**
     * Text of the TextView with that id inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Switches to the subscription tab, which answers once both lists have come in. */
    private RecyclerView subscriptions() {
        RecyclerView list = gifts();
        RecyclerView.Adapter<?> giftAdapter = list.getAdapter();
        SwipeRefreshLayout swipe = page.findViewById(R.id.swiperefresh_welfare);
        // waitFor polls this. The tab is clicked only while the gift adapter is still there and no
        // refresh runs, so the click comes after the gift load settles. Repeated polls retry it
        // until the list gets a new adapter.
        waitFor(() -> {
            if (list.getAdapter() == giftAdapter && !swipe.isRefreshing()) page.findViewById(R.id.layout_welfare_tab_right).performClick();
            return list.getAdapter() != giftAdapter;
        });
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator_tab_checked_right).getVisibility());
        // Three subscription games and no footer.
        assertEquals(3, list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void aGiftRowShowsTheGiftAndOpensItsDetail() {
        RecyclerView list = gifts();
        View row = MainScreen.row(list, 0);
        assertEquals("新手礼包", text(row, R.id.name_gift_package_item));
        assertEquals("星海远征", text(row, R.id.game_name_gift_package_item));
        assertEquals("官方", text(row, R.id.tv_corner_label_item));
        // The remaining share is a whole percentage.
        assertTrue(text(row, R.id.remain_percent_gift_package_item).matches("\\d+%"));
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GiftPackageDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Gift 501 belongs to the first row.
        assertEquals("501", intent.getStringExtra("gift_package_id"));
    }

    @Test
    public void giftsLoadMoreThenSayThereIsNoMoreAndPullReloads() throws Exception {
        RecyclerView list = gifts();
        // Ten gifts and the footer.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        MainScreen.scrollStops(list);
        assertEquals("努力加载中...", text(MainScreen.row(list, 10), R.id.tvLoadText));
        waitFor(() -> list.getAdapter().getItemCount() == 12 + 1);
        MainScreen.scrollStops(list);
        assertEquals("没有更多了", text(MainScreen.row(list, 12), R.id.tvLoadText));
        assertEquals(12 + 1, list.getAdapter().getItemCount()); // still a row until it goes

        RecyclerView.Adapter<?> first = list.getAdapter();
        SwipeRefreshLayout swipe = page.findViewById(R.id.swiperefresh_welfare);
        MainScreen.pull(swipe);
        // A pull reloads from the first page: a new adapter, and the spinner stopped.
        waitFor(() -> list.getAdapter() != first && !swipe.isRefreshing());
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadShowsTheRetryLayoutAndRetryLoadsTheGifts() {
        // Offline, the first load fails and shows the retry layout instead of the list.
        withoutNetwork(() -> {
            main = MainScreen.open();
            page = MainScreen.page(main, WelfareFragment.class).requireView();
            waitFor(() -> page.findViewById(R.id.refresh_layout_welfare).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.swiperefresh_welfare).getVisibility());
        });
        SwipeRefreshLayout swipe = page.findViewById(R.id.swiperefresh_welfare);
        // Back online, retry loads the gifts and swaps the layouts back.
        page.findViewById(R.id.btn_refresh_welfare).performClick();
        RecyclerView list = MainScreen.loaded(page, R.id.welfare_recyclerView);
        assertEquals("新手礼包", text(MainScreen.row(list, 0), R.id.name_gift_package_item));
        assertEquals(View.GONE, page.findViewById(R.id.refresh_layout_welfare).getVisibility());
        assertEquals(View.VISIBLE, swipe.getVisibility());
    }

    @Test
    public void afterAFailedPullAndARetryTheTabsStillSwitch() throws Exception {
        RecyclerView list = gifts();
        RecyclerView.Adapter<?> first = list.getAdapter();
        // The subscription list comes in too, before the pull: its reply would hide the retry layout.
        MainScreen.answered();
        withoutNetwork(() -> {
            // pull throws checked exceptions the lambda cannot, so they are rethrown as assertion
            // errors.
            try {
                MainScreen.pull(page.findViewById(R.id.swiperefresh_welfare));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            waitFor(() -> page.findViewById(R.id.refresh_layout_welfare).getVisibility() == View.VISIBLE);
        });
        page.findViewById(R.id.btn_refresh_welfare).performClick();
        // Retry has reloaded the gifts.
        waitFor(() -> list.getAdapter() != first);
        // Clicks the right tab on every poll until its indicator shows.
        waitFor(() -> {
            page.findViewById(R.id.layout_welfare_tab_right).performClick();
            return page.findViewById(R.id.indicator_tab_checked_right).getVisibility() == View.VISIBLE;
        });
        // The three subscriptions came in.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void subscriptionsAloneComingBackOnResumeLeaveTheUnloadedGiftListSafeToScroll() throws Exception {
        // The ready flag belongs to the whole application, so it is saved here and put back in the
        // finally block for later tests.
        boolean ready = BaseApplication.isReady();
        Device.freshDownloads();
        // Built without MainScreen.open, which would also set mobile data.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class);
        withoutNetwork(() -> {
            page = MainScreen.page(screen.setup().get(), WelfareFragment.class).requireView();
            waitFor(() -> page.findViewById(R.id.refresh_layout_welfare).getVisibility() == View.VISIBLE);
        });
        try {
            // Signed in meanwhile, as LoginActivity marks it: a resume reloads the subscriptions only.
            BaseApplication.setReady(true);
            // Pause then resume, with the network back, reloads the subscriptions, and their reply
            // hides the retry layout.
            screen.pause().resume();
            waitFor(() -> page.findViewById(R.id.refresh_layout_welfare).getVisibility() == View.GONE);
            // A scroll stop on the gift list, which never loaded, must not throw.
            MainScreen.scrollStops(page.findViewById(R.id.welfare_recyclerView));
        } finally {
            BaseApplication.setReady(ready);
        }
    }

    @Test
    public void aRefusedSubscriptionPutsTheButtonBackAndSaysWhy() {
        // A sign the server no longer knows, so it answers success false.
        SPUtil.Companion.put(RuntimeEnvironment.getApplication(), "usersign", "S0000");
        // Row 1 is a game not yet subscribed.
        TextView button = MainScreen.row(subscriptions(), 1).findViewById(R.id.btn_subscription);
        button.performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The button reads 立即预约 again after the refusal.
        assertEquals("立即预约", button.getText().toString());
    }

    @Test
    public void subscribingWhenSignedOutAsksForLogin() {
        View row = MainScreen.row(subscriptions(), 1);
        assertEquals("江湖侠客行", text(row, R.id.name_game_subscription_item));
        row.findViewById(R.id.btn_subscription).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Signed out, subscribing shows the toast and goes to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscribingWhenSignedInSubscribesAndShowsTheSuccessDialog() {
        Member.signIn(Member.GAMER888);
        RecyclerView list = subscriptions();
        // gamer888 is already subscribed to row 0's game.
        assertEquals(View.VISIBLE, MainScreen.row(list, 0).findViewById(R.id.btn_subscription_checked).getVisibility());
        View row = MainScreen.row(list, 2);
        assertEquals("机甲纪元", text(row, R.id.name_game_subscription_item));
        View button = row.findViewById(R.id.btn_subscription);
        // Clicked only when not yet subscribed; the dialog then confirms success.
        if (button.getVisibility() == View.VISIBLE) {
            button.performClick();
            waitFor(() -> row.findViewById(R.id.btn_subscription_checked).getVisibility() == View.VISIBLE);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("您已成功预约"));
        }
        // Subscribed now, or already by an earlier run of this test against the same stand-in.
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_subscription_checked).getVisibility());
    }
}
