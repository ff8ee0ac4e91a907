/*
 * Checks the splash-to-main handoff, the double-back exit rule and the two-way link between the
 * footer radio buttons and the main ViewPager. Timing is driven by idling the main looper for
 * fixed durations rather than by real waiting.
 */
package com.mirino.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppTest {
    @Test
    public void theSplashHandsOverToTheMainScreenWithItsFivePages() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // 1.5 seconds of looper time covers the splash's delayed start of MainActivity, after
        // which the splash has also finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the splash's own intent, so whatever extras it carries are
        // applied.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // All five fragments exist right after setup, not only the page currently shown.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backOnceWarnsAndBackTwiceWithinTwoSecondsCloses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onBackPressed();
        assertEquals("再按一次返回键关闭程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press inside the window closes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAgainAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // 2001 ms is one past the two-second window, so the next press no longer counts as the
        // second one and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void footerAndPagerKeepInStepBothWays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        RadioGroup footer = main.findViewById(R.id.footer_main);
        int[] buttons = {R.id.recommend_btn, R.id.news_btn, R.id.category_btn, R.id.welfare_btn, R.id.customer_btn};
        for (int page = 0; page < buttons.length; page++) {
            // Checking a footer button moves the pager to the same index, because the buttons
            // array is in page order.
            footer.check(buttons[page]);
            assertEquals(page, pager.getCurrentItem());
        }
        for (int page = buttons.length - 1; page >= 0; page--) {
            // The reverse loop drives the pager without animation and expects the matching button
            // to be checked, so the link works in both directions.
            pager.setCurrentItem(page, false);
            assertEquals(buttons[page], footer.getCheckedRadioButtonId());
        }
    }
}
