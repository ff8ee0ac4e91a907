/*
 * Checks that CaptureAppDetailActivity opens its picture pager on the picture named by the "PicNo"
 * extra, and that paging runs on past the last of the "PicUrls" pictures back to the first. The
 * pager reports 1000 pages over 5 pictures, so a page's picture is its index modulo 5.
 */
package com.mirino.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CaptureAppDetailActivityTest extends AppTest {
    @Test
    public void opensOnTheTappedPictureAndPagesThroughTheFive() {
        String[] urls = new String[5];
        for (int i = 0; i < 5; i++) urls[i] = "http://img.appstore.example/shot/103_" + (i + 1) + ".png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureAppDetailActivity.class).putExtra("PicNo", 3).putExtra("PicUrls", urls);
        CaptureAppDetailActivity gallery = Robolectric.buildActivity(CaptureAppDetailActivity.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.viewpager_app_detail_capture);
        // 503 is 500 plus the picture number 3, and 503 % 5 = 3, the tapped picture.
        assertEquals(503, pager.getCurrentItem());
        // the pages run on past the fifth picture back to the first
        pager.setCurrentItem(pager.getCurrentItem() + 2, false);
        // Two pages on from 503 is 505, and 505 % 5 = 0, the first picture again.
        assertEquals(0, pager.getCurrentItem() % 5);
        assertEquals(1000, pager.getAdapter().getCount());
    }
}
