/*
 * Drives the credits store screen under Robolectric with three shared helpers. open builds the
 * activity and waits for its goods list to get an adapter. tab clicks a tab and reads the coupon
 * title of every row, and exchange presses a row's exchange button, confirms the newest dialog and
 * idles the main looper. Every test signs in PLAYER01 first. The exchange test reads the member's
 * "point" preference before and after, then follows the my-goods button into MyGoodsActivity. The
 * row, text and pull helpers come from ChargingHistoryActivityTest, and these helpers are public
 * static so other tests can call them.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.ChargingHistoryActivityTest.pull;
import static com.mirino.appstore.activity.ChargingHistoryActivityTest.row;
import static com.mirino.appstore.activity.ChargingHistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;
import com.mirino.appstore.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs on a 1600dp-high screen, since the tests read rows by position across whole tabs, up to
 * five rows in the all tab.
 */
@Config(qualifiers = "h1600dp")
public class CreditsStoreActivityTest extends AppTest {
    /**
     * Returns only once the list has an adapter, so callers can count and read its rows at once;
     * the failed-load test builds the activity itself and waits on the no-result layout instead.
     */
    public static CreditsStoreActivity open() {
        CreditsStoreActivity store = Robolectric.buildActivity(CreditsStoreActivity.class).setup().get();
        RecyclerView list = store.findViewById(R.id.list_credits_store);
        waitFor(() -> list.getAdapter() != null);
        return store;
    }

    /** Picks a tab and returns the titles it lists. */
    public static String[] tab(CreditsStoreActivity store, int tab) {
        // The item count is read right after the click, so the clicked tab's goods must already be
        // in the list when performClick returns.
        store.findViewById(tab).performClick();
        RecyclerView list = store.findViewById(R.id.list_credits_store);
        String[] titles = new String[list.getAdapter().getItemCount()];
        // Titles keep list order because row i is read at position i; a tab with no goods gives an
        // empty array.
        for (int i = 0; i < titles.length; i++) titles[i] = text(row(list, i), R.id.text_coupon);
        return titles;
    }

    /** Presses the exchange button of a row and confirms in the dialog. */
    public static AlertDialog exchange(CreditsStoreActivity store, int position) {
        // The row's button must open the confirmation dialog synchronously, because the newest
        // dialog is taken as the one it opened; the dialog is returned so the caller can check its
        // message.
        row(store.findViewById(R.id.list_credits_store), position).findViewById(R.id.text_btn_submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted before the caller looks at toasts or
        // preferences.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return confirm;
    }

    @Test
    public void theGoodsAreSortedIntoTabsByTypeAndSoldOutOnesCannotBeExchanged() {
        Member.signIn(Member.PLAYER01);
        CreditsStoreActivity store = open();
        // The all tab lists 2 vouchers + 1 gift + 2 physical goods = 5 rows, matching the three
        // typed tabs checked below.
        assertEquals(5, tab(store, R.id.tab_all).length);
        assertEquals("[星海远征10元代金券, 三国群英录5元代金券]", java.util.Arrays.toString(tab(store, R.id.tab_coupons)));
        // Row 1 of the coupons tab is the second voucher, which is sold out: its button carries
        // the sold-out label and is disabled, while row 0's button stays enabled.
        View soldOut = row(store.findViewById(R.id.list_credits_store), 1);
        assertEquals("抢光了", text(soldOut, R.id.text_btn_submit));
        assertFalse(soldOut.findViewById(R.id.text_btn_submit).isEnabled());
        assertTrue(row(store.findViewById(R.id.list_credits_store), 0).findViewById(R.id.text_btn_submit).isEnabled());
        assertEquals("[仙剑奇缘坐骑兑换码]", java.util.Arrays.toString(tab(store, R.id.tab_gift)));
        assertEquals("[定制游戏鼠标垫, Q版角色钥匙扣]", java.util.Arrays.toString(tab(store, R.id.tab_entity)));
        // This reads the entity tab that the line above left selected, so row 1 is the key ring
        // and its cost line shows 300 points.
        assertEquals("消耗：300积分", text(row(store.findViewById(R.id.list_credits_store), 1), R.id.text_credits_cost));
    }

    @Test
    public void aCashVoucherIsExchangedAndThePointsRefreshedThenMyGoodsShowsIt() {
        Context c = Member.signIn(Member.PLAYER01);
        // The balance is stored as a string under "point"; parseInt throws on an empty value, so
        // sign-in must have stored a number.
        int before = Integer.parseInt((String) SPUtil.Companion.get(c, "point", ""));
        CreditsStoreActivity store = open();
        tab(store, R.id.tab_coupons);
        RecyclerView goods = store.findViewById(R.id.list_credits_store);
        // The first voucher's stock is taken before the exchange, to compare with the list after a
        // pull.
        int stock = Integer.parseInt(text(row(goods, 0), R.id.text_remain_value));
        AlertDialog confirm = exchange(store, 0);
        // The confirmation message states the 100-point cost of this voucher.
        assertEquals("兑换物品会扣除100积分", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The wait ends once the stored balance differs from the old one, and it must then be
        // exactly 100 lower, e.g. 500 becomes 400.
        waitFor(() -> !String.valueOf(before).equals(SPUtil.Companion.get(c, "point", "")));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before - 100), SPUtil.Companion.get(c, "point", ""));
        // a pull shows the tab with the stock the exchange left
        SwipeRefreshLayout swipe = store.findViewById(R.id.swipe_refresh_layout_credits_store);
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        // Only the pulled list is checked, and it shows one unit fewer than before, e.g. a stock
        // of 20 becomes 19.
        assertEquals(String.valueOf(stock - 1), text(row(goods, 0), R.id.text_remain_value));

        store.findViewById(R.id.btn_my_goods_credits_store).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(MyGoodsActivity.class.getName(), next.getComponent().getClassName());
        MyGoodsActivity mine = Robolectric.buildActivity(MyGoodsActivity.class, next).setup().get();
        RecyclerView list = mine.findViewById(R.id.list_my_goods);
        View voucher = row(list, 0);
        // Scans from row 0 until the voucher's title turns up; the list order is not relied on.
        for (int i = 1; !text(voucher, R.id.text_coupon).equals("星海远征10元代金券"); i++) voucher = row(list, i);
        // The time line must start with the exchanged-on label followed by a year beginning with
        // 20.
        assertTrue(text(voucher, R.id.text_time_my_goods).startsWith("兑换于20"));
        assertEquals("（通用）", text(voucher, R.id.text_tag));
        // A voucher shows no code line, and its button opens CouponsActivity instead.
        assertEquals(View.GONE, voucher.findViewById(R.id.text_coupon_code_my_goods).getVisibility());
        assertEquals("查看", text(voucher, R.id.text_btn_submit));
        voucher.findViewById(R.id.text_btn_submit).performClick();
        assertEquals(CouponsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsNoNetworkAndEachTabItsEmptyText() {
        Member.signIn(Member.PLAYER01);
        withoutNetwork(() -> {
            CreditsStoreActivity store = Robolectric.buildActivity(CreditsStoreActivity.class).setup().get();
            // The no-result layout becoming visible is what marks the failed load, since the list
            // may stay empty.
            waitFor(() -> store.findViewById(R.id.layout_no_result_credits_store).getVisibility() == View.VISIBLE);
            assertEquals("无网络连接", text(store, R.id.text_no_result_credits_store));
            assertEquals("获取商品失败,请检查网络连接", ShadowToast.getTextOfLatestToast());
            // Tabs and empty texts are paired by index; each click must replace the no-result text
            // even though no goods were loaded.
            int[] tabs = {R.id.tab_coupons, R.id.tab_gift, R.id.tab_entity, R.id.tab_all};
            String[] empty = {"暂无代金券", "暂无礼包", "暂无实物商品", "暂无商品"};
            for (int i = 0; i < tabs.length; i++) {
                store.findViewById(tabs[i]).performClick();
                assertEquals(empty[i], text(store, R.id.text_no_result_credits_store));
            }
        });
    }
}
