/*
 * Checks the customer-center page of MainActivity, first signed out and then signed in. It covers
 * the header's name, score line, level drawable and press indicator, and where the header and each
 * of the six entries lead. The tap helper clicks a view and returns the class of the activity that
 * click started. Robolectric hands each started intent out once, so each tap reads its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;
import com.mirino.appstore.activity.ChargingHistoryActivity;
import com.mirino.appstore.activity.CouponsActivity;
import com.mirino.appstore.activity.CreditsStoreActivity;
import com.mirino.appstore.activity.LoginActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.activity.MyGiftPackageActivity;
import com.mirino.appstore.activity.PersonalInfoActivity;
import com.mirino.appstore.activity.VipCenterActivity;

import com.mirino.appstore.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CustomerCenterFragmentTest extends AppTest {
    /**
     * Same order as the screens array in the signed-in test, which pairs the two by index.
     */
    private static final int[] ENTRIES = {R.id.personal_info, R.id.coupons, R.id.my_gift_package, R.id.vip_center, R.id.charging_history, R.id.credits_store};

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Reads which drawable resource the level image was created from, through Robolectric's
     * shadow.
     */
    private static int level(View page) {
        return shadowOf(((ImageView) page.findViewById(R.id.image_level_main)).getDrawable()).getCreatedFromResId();
    }

    private static String tap(MainActivity main, View v) {
        // Lets 500 ms of main-looper time pass first, so posted work runs and taps made in a loop
        // lie apart in time rather than at the same instant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        v.performClick();
        // Throws a NullPointerException when the click started nothing.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutTheHeaderInvitesToLoginAndEveryEntryAsksForIt() {
        MainActivity main = MainScreen.open();
        View page = MainScreen.page(main, CustomerCenterFragment.class).requireView();
        assertEquals("立即登录", text(page, R.id.text_name));
        assertEquals("注册登录后享受VIP特权等功能服务", text(page, R.id.text_score_line));
        assertEquals(R.drawable.level0, level(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.press_indicator).getVisibility());
        assertEquals(LoginActivity.class.getName(), tap(main, page.findViewById(R.id.header_plane)));
        for (int id : ENTRIES) {
            // Cleared for each entry, so the toast read below is the one this tap showed.
            ShadowToast.reset();
            assertEquals(LoginActivity.class.getName(), tap(main, page.findViewById(id)));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void signedInTheHeaderShowsTheUserAndTheEntriesOpenTheirScreens() {
        // signIn returns the context. The points read here are what the screen must show once the
        // server answers, so they are read before the line below overwrites the stored value.
        Object points = SPUtil.Companion.get(Member.signIn(Member.GAMER888), "point", "");
        // A stored value older than the server's: getUserInfo's answer replaces it.
        SPUtil.Companion.put(RuntimeEnvironment.getApplication(), "point", "7");
        MainActivity main = MainScreen.open();
        View page = MainScreen.page(main, CustomerCenterFragment.class).requireView();
        // Waits until the score line shows the points read earlier, which only the reply can bring
        // back.
        waitFor(() -> text(page, R.id.text_score_line).equals("我的积分：" + points));
        assertEquals("gamer888", text(page, R.id.text_name));
        assertEquals(R.drawable.level2, level(page));
        assertEquals(View.GONE, page.findViewById(R.id.press_indicator).getVisibility());
        assertEquals(PersonalInfoActivity.class.getName(), tap(main, page.findViewById(R.id.header_plane)));
        Class<?>[] screens = {PersonalInfoActivity.class, CouponsActivity.class, MyGiftPackageActivity.class,
                VipCenterActivity.class, ChargingHistoryActivity.class, CreditsStoreActivity.class};
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(screens[i].getName(), tap(main, page.findViewById(ENTRIES[i])));
        }
    }
}
