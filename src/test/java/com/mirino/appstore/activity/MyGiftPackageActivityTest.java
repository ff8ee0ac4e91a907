/*
 * Signs in as PLAYER01 and checks that the claimed gift is listed in MyGiftPackageActivity with
 * its name, game and claim time. It then follows the row into GiftPackageDetailActivity, opened
 * through GiftPackageDetailActivityTest.open with the intent the row started. The row and text
 * helpers are shared with ChargingHistoryActivityTest. The Context returned by signIn is the one
 * whose clipboard receives the copied code.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.ChargingHistoryActivityTest.row;
import static com.mirino.appstore.activity.ChargingHistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyGiftPackageActivityTest extends AppTest {
    @Test
    public void player01SeesTheClaimedGiftAndCopiesItsCodeFromTheDetail() {
        Context c = Member.signIn(Member.PLAYER01);
        MyGiftPackageActivity gifts = Robolectric.buildActivity(MyGiftPackageActivity.class).setup().get();
        View first = row(gifts.findViewById(R.id.list_my_gift_package), 0);
        assertEquals("新手礼包", text(first, R.id.name_my_gift_package_item));
        assertEquals("星海远征", text(first, R.id.game_name_my_gift_package_item));
        assertEquals("领取时间2024-04-20 10:00:00", text(first, R.id.time_my_gift_package_item));

        first.performClick();
        Intent next = shadowOf(gifts).getNextStartedActivity();
        // The row passes the gift id as a string extra, and the detail screen loads that gift from
        // it.
        assertEquals("501", next.getStringExtra("gift_package_id"));
        GiftPackageDetailActivity detail = GiftPackageDetailActivityTest.open(next);
        assertEquals("星海远征", text(detail, R.id.game_name_gift_package_detail));
        assertEquals("官方/新手礼包", text(detail, R.id.name_gift_package_detail));
        assertEquals("钻石×100，金币×5000", text(detail, R.id.content_gift_package_detail));
        assertEquals("XHYZ019", text(detail, R.id.code_gift_package_detail));
        // For a gift already claimed, the detail shows the claimed button and hides the claim
        // button, while copy stays enabled.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_get_checked_gift_package_detail).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_get_gift_package_detail).getVisibility());
        assertTrue(detail.findViewById(R.id.btn_copy_gift_package_detail).isEnabled());
        detail.findViewById(R.id.btn_copy_gift_package_detail).performClick();
        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the code in the first clip item and confirms with a toast.
        assertEquals("XHYZ019", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());
    }
}
