/*
 * Tests the charging history list and its detail screen, and holds the list helpers that
 * CouponsActivityTest imports. row() waits until position i is bound, and toEnd() settles a smooth
 * scroll on the last row. footerGone() checks the load-more footer, and pull() fires the swipe
 * layout's refresh as a real pull would. The history list shows one row per day and game, with a
 * first page of 20 rows plus a footer row. A later page appends, and the footer finally reports
 * the end and is removed. The second test covers an account with no orders, a signed-out request
 * and a failed first load.
 */
package com.mirino.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;
import com.mirino.appstore.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ChargingHistoryActivityTest extends AppTest {
    /** Row i of the list once it is laid out. */
    static View row(RecyclerView list, int i) {
        // The adapter arrives asynchronously and the row must also be laid out, so both are
        // awaited before the holder is read.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(android.app.Activity a, int id) {
        // Reads through the decor view so the same view-based lookup serves a whole screen.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A scroll that settles on the list's last row, as the screens' scroll listeners see one. */
    static void toEnd(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        list.smoothScrollToPosition(last);
        // Idle scroll state plus a bound last row means the scroll has finished where the screen's
        // scroll listener treats it as the end.
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.findViewHolderForAdapterPosition(last) != null);
    }

    /** Whether the load footer is hidden or has left the list. */
    static boolean footerGone(RecyclerView list) {
        View footer = list.findViewById(R.id.loadLayout);
        // findViewById gives null once the footer view has left the list, which counts as gone
        // just like a hidden footer.
        return footer == null || footer.getVisibility() == View.GONE;
    }

    /** What a pull on the swipe layout does. */
    static void pull(SwipeRefreshLayout swipe) {
        // Setting the spinner first matches a real pull, which shows it before calling the
        // listener. Without it, a later wait for the spinner to stop would pass at once.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    @Test
    public void player01SeesRechargesByDayAndGameRefreshesAndOpensARecordsOrders() {
        Member.signIn(Member.PLAYER01);
        ChargingHistoryActivity history = Robolectric.buildActivity(ChargingHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.charging_history_list);
        View newest = row(list, 0);
        // 2024-04-10, 星海远征: 6 + 12.00; a first page of 20 of the 25 day-and-game rows and the footer
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("星海远征", text(newest, R.id.text_title_charging_history));
        // The amount is split across two views: the whole part, and the remainder with its unit.
        assertEquals("18", text(newest, R.id.text_charging_value));
        assertEquals(".00元", text(newest, R.id.text_charging_value_suffix));
        assertEquals("充值时间2024-04-10", text(newest, R.id.text_expired_date));
        assertEquals("查看详情", text(newest, R.id.text_charging_detail));
        // Position 20, just after the 20 rows, is the footer's view type.
        assertEquals(R.layout.load_more_footview_layout, list.getAdapter().getItemViewType(20));

        SwipeRefreshLayout swipe = history.findViewById(R.id.swipe_refresh_layout_charging_history);
        RecyclerView.Adapter<?> before = list.getAdapter();
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        // A refresh replaces the adapter, so the same object must not survive, and the count is
        // again 20 rows plus the footer.
        assertNotSame(before, list.getAdapter());
        assertEquals(21, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.layout_charging_history).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ChargingHistoryDetailActivity.class.getName(), next.getComponent().getClassName());
        ChargingHistoryDetailActivity detail = Robolectric.buildActivity(ChargingHistoryDetailActivity.class, next).setup().get();
        assertEquals("星海远征", text(detail, R.id.game_name_charging_history_detail));
        RecyclerView orders = detail.findViewById(R.id.charging_history_detail_list);
        View first = row(orders, 0);
        // The detail screen lists that day-and-game row's separate orders.
        assertEquals(2, orders.getAdapter().getItemCount());
        assertEquals("6", text(first, R.id.charging_history_detail_value));
        assertEquals("6元", text(first, R.id.text_charging_value_small));
        assertEquals("银联", text(first, R.id.text_charging_method));
        assertEquals("2024-04-10 18:40:00", text(first, R.id.text_charging_time));
        assertEquals("R20240410001", text(first, R.id.text_order_number));
        assertEquals("星海远征", text(first, R.id.text_game_name));
        View second = row(orders, 1);
        assertEquals("12", text(second, R.id.charging_history_detail_value));
        assertEquals(".00元", text(second, R.id.charging_history_detail_value_suffix));
        // the holder that showed 12.00, reused for 6, shows the unit alone
        ((RecyclerView.Adapter) orders.getAdapter()).bindViewHolder(orders.findViewHolderForAdapterPosition(1), 0);
        assertEquals("元", text(second, R.id.charging_history_detail_value_suffix));

        // a failed second page keeps the list; at the end again the second page is appended, and
        // at the end once more the footer says so, then goes
        withoutNetwork(() -> {
            toEnd(list);
            waitFor(() -> "获取记录失败,请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        });
        // A failed further page only toasts and does not switch to the empty layout.
        assertEquals(View.GONE, history.findViewById(R.id.layout_no_result_charging_history).getVisibility());
        // Scrolling back up first makes the next toEnd a new scroll to the end, which asks for the
        // page again.
        list.scrollBy(0, -100);
        toEnd(list);
        // 25 rows plus the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        View older = row(list, 20);
        assertEquals("极速狂飙", text(older, R.id.text_title_charging_history));
        assertEquals("充值时间2024-01-17", text(older, R.id.text_expired_date));
        toEnd(list);
        waitFor(() -> "没有更多了".equals(text(list, R.id.tvLoadText)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.loadLayout).getVisibility());
        assertEquals(R.layout.load_more_footview_layout, list.getAdapter().getItemViewType(25)); // still a row until it goes
        waitFor(() -> footerGone(list));
        // With the footer removed, only the 25 rows remain.
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void noRechargesShowTheEmptyLayoutAndAFailureTheNoNetworkOne() {
        // the phone-only user has no orders
        Member.signIn(new String[]{"G1003", "S1003d52b", "15000150003", "1"});
        ChargingHistoryActivity empty = Robolectric.buildActivity(ChargingHistoryActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.layout_no_result_charging_history).getVisibility() == View.VISIBLE);
        // The empty layout takes the place of the whole swipe layout, not just the list.
        assertEquals(View.GONE, empty.findViewById(R.id.swipe_refresh_layout_charging_history).getVisibility());
        assertEquals("暂无充值记录", text(empty, R.id.text_warning));
        // signed out, the server answers with no result: the spinner stops
        SPUtil.Companion.remove(empty, "bs_guid");
        // A fresh screen is built only to watch its spinner stop after the no-result answer.
        SwipeRefreshLayout spinner = Robolectric.buildActivity(ChargingHistoryActivity.class).setup().get().findViewById(R.id.swipe_refresh_layout_charging_history);
        waitFor(() -> !spinner.isRefreshing());

        withoutNetwork(() -> {
            ChargingHistoryActivity failed = Robolectric.buildActivity(ChargingHistoryActivity.class).setup().get();
            waitFor(() -> failed.findViewById(R.id.layout_no_result_charging_history).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, failed.findViewById(R.id.swipe_refresh_layout_charging_history).getVisibility());
            // A failed load reuses the empty layout with different warning text and also toasts.
            assertEquals("无网络连接", text(failed, R.id.text_warning));
            assertEquals("获取记录失败,请检查网络连接", ShadowToast.getTextOfLatestToast());
        });
    }
}
