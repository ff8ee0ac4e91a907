package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;
import com.mirino.appstore.activity.ChargingHistoryActivity;
import com.mirino.appstore.activity.CouponsActivity;
import com.mirino.appstore.activity.CreditsStoreActivity;
import com.mirino.appstore.activity.LoginActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.activity.MyGiftPackageActivity;
import com.mirino.appstore.activity.VipCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CustomerCenterFragmentTest extends AppTest {
    private static final int[] ROWS = {R.id.vip_center, R.id.charging_history, R.id.coupons, R.id.credits_store, R.id.my_gift_package};
    private static final Class<?>[] SCREENS = {VipCenterActivity.class, ChargingHistoryActivity.class, CouponsActivity.class,
            CreditsStoreActivity.class, MyGiftPackageActivity.class};

    /** Taps each member-centre row in the personal-centre page, 600 ms apart (the page drops taps within 500 ms). */
    private static String[] tapAll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof CustomerCenterFragment) page = f.getView();
        String[] opened = new String[ROWS.length];
        for (int i = 0; i < ROWS.length; i++) {
            page.findViewById(ROWS[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            opened[i] = next.getComponent().getClassName();
            if (i == 0) opened[i] += " " + ShadowToast.getTextOfLatestToast();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        return opened;
    }

    @Test
    public void theMemberScreensOpenOnlyForASignedInUser() {
        String[] signedOut = tapAll();
        assertEquals(LoginActivity.class.getName() + " 请先登录", signedOut[0]);
        for (int i = 1; i < ROWS.length; i++) assertEquals(LoginActivity.class.getName(), signedOut[i]);

        Member.signIn(Member.PLAYER01);
        ShadowToast.reset();
        String[] signedIn = tapAll();
        assertEquals(SCREENS[0].getName() + " null", signedIn[0]);
        for (int i = 1; i < ROWS.length; i++) assertEquals(SCREENS[i].getName(), signedIn[i]);
    }
}
