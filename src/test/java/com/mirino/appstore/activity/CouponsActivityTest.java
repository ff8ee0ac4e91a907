/*
 * Tests CouponsActivity's coupon list with the list helpers from ChargingHistoryActivityTest. The
 * valid tab starts with a first page of 20 and a footer, pages on at the end and then removes the
 * footer. The expired tab swaps in a new adapter, and a pull keeps whichever tab is showing. Valid
 * and expired rows are told apart by the expiry text's colour, read by colour(). The second test
 * covers an account with no coupons, an expired tab that comes back empty, a signed-out request
 * and a failed first load.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.ChargingHistoryActivityTest.footerGone;
import static com.mirino.appstore.activity.ChargingHistoryActivityTest.pull;
import static com.mirino.appstore.activity.ChargingHistoryActivityTest.row;
import static com.mirino.appstore.activity.ChargingHistoryActivityTest.text;
import static com.mirino.appstore.activity.ChargingHistoryActivityTest.toEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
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

public class CouponsActivityTest extends AppTest {
    private static int colour(View row) {
        // The expiry date's text colour is the one visible difference between a valid row and an
        // expired one.
        return ((TextView) row.findViewById(R.id.text_expired_date)).getCurrentTextColor();
    }

    @Test
    public void player01SeesValidAndExpiredCouponsKeepsTheTabOnRefreshAndReadsTheInstructions() {
        Member.signIn(Member.PLAYER01);
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView list = coupons.findViewById(R.id.list_coupons);
        View unused = row(list, 0), used = row(list, 1);
        // player01's own coupons come first; exchanges only add after them; a first page of 20 and the footer
        assertEquals(21, list.getAdapter().getItemCount());
        // Like the charging amounts, a value is split into a whole part and a suffix holding the
        // remainder and the unit.
        assertEquals("10", text(unused, R.id.text_coupon_value));
        assertEquals(".00元", text(unused, R.id.text_coupon_value_suffix));
        assertEquals("三国群英录", text(unused, R.id.text_type));
        assertEquals("有效期至2030-12-31 23:59:59", text(unused, R.id.text_expired_date));
        // The used marker is INVISIBLE rather than GONE on an unused coupon and VISIBLE on a used
        // one.
        assertEquals(View.INVISIBLE, unused.findViewById(R.id.text_used).getVisibility());
        assertEquals(View.VISIBLE, used.findViewById(R.id.text_used).getVisibility());
        assertEquals("已使用", text(used, R.id.text_used));
        assertEquals("20元", text(row(list, 2), R.id.text_coupon_value));
        assertEquals("", text(row(list, 2), R.id.text_coupon_value_suffix)); // a whole value has no suffix
        // The valid tab's expiry colour, compared against the expired tab's below.
        assertEquals(0xFF64D8EF, colour(unused));

        // a failed second page keeps the list; at the end again the second page is appended, and
        // at the end once more the footer says so, then goes
        withoutNetwork(() -> {
            toEnd(list);
            waitFor(() -> "获取列表失败,请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        });
        // A failed further page only toasts, and the empty layout stays hidden.
        assertEquals(View.GONE, coupons.findViewById(R.id.layout_no_result_coupons).getVisibility());
        // The list is still at its end after the failure, so a small scroll is enough to ask for
        // page 2 again.
        list.smoothScrollBy(0, 50);
        waitFor(() -> list.getAdapter().getItemCount() > 21);
        View later = row(list, 20);
        assertEquals("像素勇者", text(later, R.id.text_type));
        assertEquals("12", text(later, R.id.text_coupon_value));
        assertEquals(".50元", text(later, R.id.text_coupon_value_suffix));
        toEnd(list);
        waitFor(() -> "没有更多了".equals(text(list, R.id.tvLoadText)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.loadLayout).getVisibility());
        // The footer is always the adapter's last position, whatever the count.
        assertEquals(R.layout.load_more_footview_layout, list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1));
        waitFor(() -> footerGone(list));

        RecyclerView.Adapter<?> valid = list.getAdapter();
        coupons.findViewById(R.id.tab_expired).performClick();
        // Switching tabs sets a new adapter, so the wait is on the adapter object changing.
        waitFor(() -> list.getAdapter() != valid);
        View expired = row(list, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("8", text(expired, R.id.text_coupon_value));
        assertEquals("有效期至2023-03-31 23:59:59", text(expired, R.id.text_expired_date));
        // Expired rows take a different expiry colour from valid ones.
        assertEquals(0xFFA8A8A8, colour(expired));

        RecyclerView.Adapter<?> before = list.getAdapter();
        SwipeRefreshLayout swipe = coupons.findViewById(R.id.swipe_refresh_layout_coupons);
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        // After the pull the adapter is new, but the count and colour show it reloaded the expired
        // tab, not the valid one.
        assertNotSame(before, list.getAdapter());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(0xFFA8A8A8, colour(row(list, 0)));

        coupons.findViewById(R.id.btn_instruction_coupons).performClick();
        Intent next = shadowOf(coupons).getNextStartedActivity();
        assertEquals(CouponsInstructionsActivity.class.getName(), next.getComponent().getClassName());
        CouponsInstructionsActivity instructions = Robolectric.buildActivity(CouponsInstructionsActivity.class, next).setup().get();
        instructions.findViewById(R.id.btn_back_coupons_instructions).performClick();
        // The instructions screen's back button finishes it.
        assertTrue(instructions.isFinishing());
    }

    @Test
    public void noCouponsShowTheEmptyLayoutAndAFailureTheNoNetworkOne() {
        Member.signIn(new String[]{"G1003", "S1003d52b", "15000150003", "1"});
        CouponsActivity empty = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        // With no coupons, the empty layout shows with its own warning text.
        waitFor(() -> empty.findViewById(R.id.layout_no_result_coupons).getVisibility() == View.VISIBLE);
        assertEquals("暂无代金券", text(empty, R.id.text_warning));

        // gamer888's one coupon leaves the list when the expired tab comes back empty
        Member.signIn(Member.GAMER888);
        CouponsActivity one = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView list = one.findViewById(R.id.list_coupons);
        row(list, 0);
        one.findViewById(R.id.tab_expired).performClick();
        waitFor(() -> one.findViewById(R.id.layout_no_result_coupons).getVisibility() == View.VISIBLE);
        // The earlier coupon row is gone after the empty expired answer, even though the footer
        // row stays in the adapter.
        assertEquals(1, list.getAdapter().getItemCount()); // the footer alone

        // signed out, the server answers with no result: the spinner stops
        SPUtil.Companion.remove(one, "bs_guid");
        SwipeRefreshLayout spinner = Robolectric.buildActivity(CouponsActivity.class).setup().get().findViewById(R.id.swipe_refresh_layout_coupons);
        waitFor(() -> !spinner.isRefreshing());

        withoutNetwork(() -> {
            CouponsActivity failed = Robolectric.buildActivity(CouponsActivity.class).setup().get();
            waitFor(() -> failed.findViewById(R.id.layout_no_result_coupons).getVisibility() == View.VISIBLE);
            // A failed load hides the swipe layout and shows the empty layout with the no-network
            // warning.
            assertEquals(View.GONE, failed.findViewById(R.id.swipe_refresh_layout_coupons).getVisibility());
            assertEquals("无网络连接", text(failed, R.id.text_warning));
            assertEquals("获取列表失败,请检查网络连接", ShadowToast.getTextOfLatestToast());
        });
    }
}
