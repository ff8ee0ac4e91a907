/*
 * Adds nothing to ViewPager: both constructors only pass their arguments on, so it behaves exactly
 * as a plain ViewPager.
 */
package com.mirino.appstore.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's tab pager.
 */
public class FakeViewPager extends ViewPager {

    public FakeViewPager(Context context) {
        super(context);
    }

    public FakeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
