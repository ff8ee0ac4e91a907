/*
 * Lets a caller fix how long animated page scrolls take. setDurationScroll builds a
 * FixedDurationScroller and puts it into ViewPager's private scroller field. After that, both
 * startScroll overloads use the stored duration instead of the one they were given. Calling it
 * again replaces the scroller with a new one.
 */
package com.mirino.appstore.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

import org.xutils.common.util.LogUtil;

/**
 * A ViewPager whose page changes can be made to scroll over a fixed time.
 */
public class SlowViewPager extends ViewPager {

    public SlowViewPager(Context context) {
        super(context);
    }

    public SlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every later page scroll takes duration milliseconds. ViewPager keeps its Scroller in the
     * private field mScroller, so it is replaced by reflection.
     */
    public void setDurationScroll(int duration) {
        try {
            // If the field is missing or cannot be set, the error is logged and the pager keeps
            // its own scroller and timing.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, new FixedDurationScroller(getContext(), duration));
        } catch (NoSuchFieldException e) {
            LogUtil.e("mScroller not found", e);
        } catch (IllegalAccessException e) {
            LogUtil.e("mScroller not accessible", e);
        }
    }

    private static final class FixedDurationScroller extends Scroller {
        private final int duration;

        FixedDurationScroller(Context context, int duration) {
            // The same quintic ease-out curve ViewPager uses for its own scroller.
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // Maps time t in 0..1 to (t−1)^5 + 1: 0 gives 0, 1 gives 1 and 0.5 gives
                    // 0.96875, so most of the distance is covered early.
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        /**
         * The duration argument is ignored; every scroll lasts this.duration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
