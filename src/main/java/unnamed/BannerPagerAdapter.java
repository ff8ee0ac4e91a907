/*
 * Supplies a ViewPager with 1000 image pages that cycle through the first five entries of a banner
 * result list. instantiateItem builds an ImageView for a page. It loads the image of entry
 * position % 5 through xUtils and sets a click that opens the app detail screen for that same
 * entry. destroyItem and isViewFromObject then use the returned view itself as the page key. The
 * banner result list must hold at least five entries, because indices 0 to 4 are each read by some
 * page.
 */
package unnamed;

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

public final class BannerPagerAdapter extends PagerAdapter {
    private final BannerBean banner;
    private final Context context;

    public BannerPagerAdapter(BannerBean bannerBean, Context context) {
        super();

        this.banner = bannerBean;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // A fixed page count that works with the modulo below: page 7 shows entry 2 and page 999
        // shows entry 4.
        return 1000;
    }

    @Override
    public void startUpdate(ViewGroup container)
    {
        // A container with no id fails here, before any page is built.
        if (container.getId() == View.NO_ID)
        {
            throw new IllegalStateException(
                    "ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        ImageView view = new ImageView(this.context);
        // The listener keeps the final position, so a later click opens the entry this page shows:
        // page 12 gives 12 % 5 = 2 and opens entry 2.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                switch (position % 5){
                    case 0:
                        openAppDetail(0);
                        break;
                    case 1:
                        openAppDetail(1);
                        break;
                    case 2:
                        openAppDetail(2);
                        break;
                    case 3:
                        openAppDetail(3);
                        break;
                    case 4:
                        openAppDetail(4);
                }
            }

        });

        // The image is stretched to fill the view exactly, ignoring its aspect ratio, and fades in
        // once loaded.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFadeIn(true)
                .build();
        switch (position % 5){
            case 0:
                x.image().bind(view,
                        this.banner.getResult().get(0).getImage_url(), options);
                break;
            case 1:
                x.image().bind(view,
                        this.banner.getResult().get(1).getImage_url(), options);
                break;
            case 2:
                x.image().bind(view,
                        this.banner.getResult().get(2).getImage_url(), options);
                break;
            case 3:
                x.image().bind(view,
                        this.banner.getResult().get(3).getImage_url(), options);
                break;
            case 4:
                x.image().bind(view,
                        this.banner.getResult().get(4).getImage_url(), options);
        }
        container.addView(view);
        return view;
    }

    /**
     * Parses the entry's parameter as the int "appId" extra; a non-numeric parameter makes
     * Integer.parseInt throw NumberFormatException. When context is null, nothing is started.
     */
    private final void openAppDetail(int index)
    {
        Context context = this.context;
        if (context != null)
        {
            context.startActivity(new Intent(this.context,
                    AppDetailActivity.class).putExtra("appId",
                    Integer.parseInt(this.banner.getResult().get(index).getParameter())).putExtra("platform", "all"));
        }

    }


    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity works because instantiateItem returns the ImageView itself as the page object.
        return view == object;
    }
}
