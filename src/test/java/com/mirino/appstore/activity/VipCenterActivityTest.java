/*
 * Tests of VipCenterActivity that sign in a Member fixture and open the screen through open().
 * open() waits until either the remaining value has loaded or the no-result layout shows. The
 * first two tests check, for users at several levels, the level image, the progress text and bar,
 * the remaining value, the next level and how many privilege icons are lit. They also check the
 * press-and-hold explanation and the ten-row level table opened by the instruction button. The
 * last test checks the failure layout when there is no network.
 */
package com.mirino.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VipCenterActivityTest extends AppTest {
    /**
     * ICONS and ON are parallel arrays: lit() pairs ICONS[i] with ON[i], so both must list the
     * eight privileges in the same order.
     */
    private static final int[] ICONS = {R.id.icon_distinguished_identity, R.id.icon_elementary_packs, R.id.icon_senior_packs,
            R.id.icon_exclusive_activities, R.id.icon_exclusive_customer_service, R.id.icon_return_ticket,
            R.id.icon_birthday_privilege, R.id.icon_holiday_privilege};
    private static final int[] ON = {R.drawable.icon_distinguished_identity_on, R.drawable.icon_elementary_packs_on,
            R.drawable.icon_senior_packs_on, R.drawable.icon_exclusive_activities_on, R.drawable.icon_exclusive_customer_service_on,
            R.drawable.icon_return_ticket_on, R.drawable.icon_birthday_privilege_on, R.drawable.icon_holiday_privilege_on};

    private static VipCenterActivity open() {
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // The wait ends on either outcome: the remaining value is no longer "0", or the no-result
        // layout is visible. This lets the failure test use the same opener.
        waitFor(() -> !text(vip, R.id.remain_value).equals("0") || vip.findViewById(R.id.layout_no_result).getVisibility() == View.VISIBLE);
        return vip;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shows(Activity a, int imageId, int drawable) {
        // Drawables loaded from the same resource share a ConstantState, so comparing the states
        // tells which resource the ImageView shows without comparing pixels.
        return ((ImageView) a.findViewById(imageId)).getDrawable().getConstantState() == a.getDrawable(drawable).getConstantState();
    }

    /** How many of the eight privilege icons show their lit picture. */
    private static int lit(Activity a) {
        int n = 0;
        for (int i = 0; i < ICONS.length; i++) if (shows(a, ICONS[i], ON[i])) n++;
        return n;
    }

    /**
     * Sends a single touch event at (5, 5) with the down time and event time both set to now; the
     * explanation test only needs a press and a release.
     */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
    }

    @Test
    public void player01SeesLevelProgressLitPrivilegesTheHeldExplanationAndTheLevelTable() {
        Member.signIn(Member.PLAYER01);
        VipCenterActivity vip = open();
        // exp 1200 is level 5 (1000..2000)
        assertTrue(shows(vip, R.id.image_vip_value, R.drawable.vip5));
        // Exp 1200 is 200 into the 1000..2000 band, which is 1000 wide, and 2000 - 1200 leaves 800
        // to reach VIP6. The bar reads 2 here and also for gamer888's 50/200, so it is not a plain
        // percentage.
        assertEquals("200/1000", text(vip, R.id.progress_value));
        assertEquals(2, ((ProgressBar) vip.findViewById(R.id.progressBar)).getProgress());
        assertEquals("800", text(vip, R.id.remain_value));
        assertEquals("VIP6", text(vip, R.id.vip_level_value));
        assertEquals(8, lit(vip));

        View row = vip.findViewById(R.id.senior_packs);
        View explanation = vip.findViewById(R.id.dialog_senior_packs);
        // The explanation is visible only while the row is pressed: ACTION_DOWN shows it and
        // ACTION_UP hides it again.
        touch(row, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, explanation.getVisibility());
        touch(row, MotionEvent.ACTION_UP);
        assertEquals(View.INVISIBLE, explanation.getVisibility());

        vip.findViewById(R.id.btn_instruction_vip_center).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(PrivilegeInstructionActivity.class.getName(), next.getComponent().getClassName());
        // The table activity is built with the intent that was started, so it receives the same
        // extras the VIP centre sent.
        PrivilegeInstructionActivity table = Robolectric.buildActivity(PrivilegeInstructionActivity.class, next).setup().get();
        RecyclerView form = table.findViewById(R.id.instruction_form);
        waitFor(() -> form.getAdapter() != null);
        assertEquals(10, form.getAdapter().getItemCount());
        // A detached RecyclerView creates no rows until it is measured and laid out. The 4000 px
        // height is tall enough for all ten rows, so position 9 has a view holder.
        form.measure(0, 0);
        form.layout(0, 0, 480, 4000);
        View first = form.getChildAt(0);
        assertEquals("VIP1", ((TextView) first.findViewById(R.id.group_level)).getText().toString());
        assertEquals("10", ((TextView) first.findViewById(R.id.award_value)).getText().toString());
        // The first row is VIP1 with award 10 and the range 0..100. The last row is open-ended
        // from 50000.
        assertEquals("0 <= 成长值 < 100", ((TextView) first.findViewById(R.id.text_exp)).getText().toString());
        View last = form.findViewHolderForAdapterPosition(9).itemView;
        assertEquals("50000 <= 成长值", ((TextView) last.findViewById(R.id.text_exp)).getText().toString());
    }

    @Test
    public void theLevelBoundsSetTheBarAndLightThePrivilegesOfEachLevelAndBelow() {
        // gamer888: exp 150, level 2 (100..300); the third user: exp 0.0 (a decimal), level 1
        Member.signIn(Member.GAMER888);
        VipCenterActivity two = open();
        assertTrue(shows(two, R.id.image_vip_value, R.drawable.vip2));
        // Exp 150 is 50 into the 100..300 band, which is 200 wide, and 300 - 150 leaves 150 to
        // reach VIP3. Two icons are lit, one of them the elementary packs.
        assertEquals("50/200", text(two, R.id.progress_value));
        assertEquals("150", text(two, R.id.remain_value));
        assertEquals("VIP3", text(two, R.id.vip_level_value));
        assertEquals(2, ((ProgressBar) two.findViewById(R.id.progressBar)).getProgress());
        assertEquals(2, lit(two));
        assertTrue(shows(two, R.id.icon_elementary_packs, R.drawable.icon_elementary_packs_on));

        Member.signIn(new String[]{"G1003", "S1003d52b", "15000150003", "1"});
        VipCenterActivity one = open();
        assertTrue(shows(one, R.id.image_vip_value, R.drawable.vip1));
        // The decimal 0.0 exp still shows as whole numbers: 0 of the 100 wide first band, and 100
        // remaining to reach VIP2. Only the first icon is lit.
        assertEquals("0/100", text(one, R.id.progress_value));
        assertEquals("100", text(one, R.id.remain_value));
        assertEquals("VIP2", text(one, R.id.vip_level_value));
        assertEquals(1, lit(one));
        assertTrue(shows(one, R.id.icon_distinguished_identity, R.drawable.icon_distinguished_identity_on));
    }

    @Test
    public void aFailedRequestShowsTheNoResultLayout() {
        Member.signIn(Member.PLAYER01);
        // Without a network, open() returns through its no-result branch. The content is hidden
        // and the failure toast is shown.
        withoutNetwork(() -> {
            VipCenterActivity vip = open();
            assertEquals(View.VISIBLE, vip.findViewById(R.id.layout_no_result).getVisibility());
            assertEquals(View.GONE, vip.findViewById(R.id.content_vip_center).getVisibility());
            assertEquals("获取VIP信息失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        });
    }
}
