/*
 * Tests the gift package detail screen for ids passed as the "gift_package_id" extra. open builds
 * the activity and waits until the game name is filled in, which marks the detail as loaded. The
 * String overload only builds that intent. The single test follows gift 502 from signed out
 * through claiming to reopening, then checks gift 504, which has no codes left.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.ChargingHistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GiftPackageDetailActivityTest extends AppTest {
    /**
     * Package-visible and taking an Intent, so other tests can open the screen with their own
     * extras.
     */
    static GiftPackageDetailActivity open(Intent intent) {
        GiftPackageDetailActivity detail = Robolectric.buildActivity(GiftPackageDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.game_name_gift_package_detail).length() > 0);
        return detail;
    }

    private static GiftPackageDetailActivity open(String id) {
        return open(new Intent(RuntimeEnvironment.getApplication(), GiftPackageDetailActivity.class).putExtra("gift_package_id", id));
    }

    @Test
    public void theStatusSetsTheButtonsAndACodeIsClaimedOnceAfterSignIn() {
        // 国战礼包 (502) has codes left: signed out, the claim asks for a login first
        GiftPackageDetailActivity signedOut = open("502");
        // Before a claim, only the claim button is enabled and the code line shows a placeholder.
        assertTrue(signedOut.findViewById(R.id.btn_get_gift_package_detail).isEnabled());
        assertFalse(signedOut.findViewById(R.id.btn_copy_gift_package_detail).isEnabled());
        assertEquals("领取礼包后显示礼包码", text(signedOut, R.id.code_gift_package_detail));
        signedOut.findViewById(R.id.btn_get_gift_package_detail).performClick();
        // Signed out, the claim only toasts and starts LoginActivity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        Member.signIn(Member.PLAYER01);
        GiftPackageDetailActivity claim = open("502");
        claim.findViewById(R.id.btn_get_gift_package_detail).performClick();
        // The claim answers asynchronously; the claim button is hidden once it succeeds.
        waitFor(() -> claim.findViewById(R.id.btn_get_gift_package_detail).getVisibility() == View.GONE);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        String code = text(claim, R.id.code_gift_package_detail);
        // The claimed code starts with SGQY02, and copying and the claimed marker become
        // available.
        assertTrue(code.startsWith("SGQY02"));
        assertTrue(claim.findViewById(R.id.btn_copy_gift_package_detail).isEnabled());
        assertEquals(View.VISIBLE, claim.findViewById(R.id.btn_get_checked_gift_package_detail).getVisibility());
        // once claimed, the gift shows the same code and no claim button
        GiftPackageDetailActivity again = open("502");
        // Reopening shows the same code and no claim button, so the claim is not repeated.
        assertEquals(code, text(again, R.id.code_gift_package_detail));
        assertEquals(View.GONE, again.findViewById(R.id.btn_get_gift_package_detail).getVisibility());

        // 新车礼包 (504) has no codes left
        GiftPackageDetailActivity soldOut = open("504");
        assertFalse(soldOut.findViewById(R.id.btn_get_gift_package_detail).isEnabled());
        // A gift with no codes left shows the sold-out label on a disabled claim button, and copy
        // stays disabled.
        assertEquals("抢光了", text(soldOut, R.id.btn_get_gift_package_detail));
        assertFalse(soldOut.findViewById(R.id.btn_copy_gift_package_detail).isEnabled());
    }
}
