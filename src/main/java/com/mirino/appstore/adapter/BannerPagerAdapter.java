/*
 * Feeds a ViewPager with banner images, creating one ImageView per page and opening the app detail
 * screen when a banner is tapped. Pages cycle through the first five banner entries:
 * instantiateItem maps a page position to entry position % 5, both for loading the image through
 * xUtils and for the click target. The ImageView itself is the page key, which isViewFromObject
 * and destroyItem rely on.
 */
package com.mirino.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirino.appstore.activity.AppDetailActivity;
import com.mirino.appstore.util.BannerBean;

import org.xutils.image.ImageOptions;
import org.xutils.x;

class BannerPagerAdapter extends PagerAdapter {
    private final BannerBean bannerBean;
    private Context context;

    BannerPagerAdapter(BannerBean bean, Context context) {
        bannerBean = bean;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A fixed 1000 pages makes the five banners repeat many times while swiping; page 7 shows
        // entry 7 % 5 = 2.
        return 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bannerBean result list must hold at least five entries, because every index
                // from 0 to 4 can be reached here and in the image switch below.
                switch (position % 5) {
                    case 0:
                        startDetailActivity(0);
                        break;
                    case 1:
                        startDetailActivity(1);
                        break;
                    case 2:
                        startDetailActivity(2);
                        break;
                    case 3:
                        startDetailActivity(3);
                        break;
                    case 4:
                        startDetailActivity(4);
                        break;
                }
            }
        });
        // Images are stretched to fill the view exactly, ignoring aspect ratio, and fade in once
        // loaded.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFadeIn(true)                // 淡入效果
                .build();
        switch (position % 5) {
            case 0:
                x.image().bind(imageView, bannerBean.getResult().get(0).getImage_url(), options);
                break;
            case 1:
                x.image().bind(imageView, bannerBean.getResult().get(1).getImage_url(), options);
                break;
            case 2:
                x.image().bind(imageView, bannerBean.getResult().get(2).getImage_url(), options);
                break;
            case 3:
                x.image().bind(imageView, bannerBean.getResult().get(3).getImage_url(), options);
                break;
            case 4:
                x.image().bind(imageView, bannerBean.getResult().get(4).getImage_url(), options);
                break;
        }
        // The view is added to the container before it is returned as the page key, which the
        // pager needs in order to display it.
        container.addView(imageView);
        return imageView;
    }

    /**
     * The entry's parameter string is parsed as the integer appId, so a non-numeric value throws
     * NumberFormatException when the banner is tapped; platform is always passed as "all".
     */
    private void startDetailActivity(int index) {
        context.startActivity(new Intent(context, AppDetailActivity.class)
                .putExtra("appId", Integer.parseInt(bannerBean.getResult().get(index).getParameter()))
                .putExtra("platform", "all"));
    }
}
