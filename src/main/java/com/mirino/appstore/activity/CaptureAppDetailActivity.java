/*
 * Shows screenshots in a full-screen pager. The picture URLs and the starting picture index come
 * from the launching intent, and the URLs go to an image pager adapter.
 */
package com.mirino.appstore.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mirino.appstore.R;

import java.util.HashMap;

import unnamed.ImagePagerAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 *  @description 截图详情
 */
public final class CaptureAppDetailActivity extends AppCompatActivity {

    private HashMap viewCache;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_app_detail);

        // Index of the tapped picture; 0 when the extra is absent.
        int index = getIntent().getIntExtra("PicNo", 0);

        String[] picUrls = getIntent().getStringArrayExtra("PicUrls");

        ViewPager viewPager = (ViewPager) findViewCached(R.id.viewpager_app_detail_capture);
        // Kotlin null check: throws IllegalStateException if the layout has no such pager.
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewpager_app_detail_capture");
        viewPager.setAdapter((PagerAdapter) (new ImagePagerAdapter(this, picUrls)));
        ((ViewPager) findViewCached(R.id.viewpager_app_detail_capture)).setCurrentItem(500 + index, false);
    }

    /**
     * The same lazy id-to-view cache as the other screens; ids whose lookup returns null are
     * searched again on each call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
