/*
 * Feeds a ViewPager with 1000 image pages that cycle over a URL array. The constructor counts the
 * non-empty URLs into validCount. instantiateItem picks index position % validCount, loads that
 * URL into a new ImageView with Picasso and adds the view to the container. destroyItem later
 * removes that view. Each call is logged through xUtils LogUtil.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import org.xutils.common.util.LogUtil;

public final class ImagePagerAdapter extends PagerAdapter {
    private final String[] picUrls;
    private int validCount;
    private final Context context;

    @Override
    public int getCount()
    {
        return 1000;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so {"a", "", "b"} gives validCount 2. A null
     * array makes picUrls.length throw NullPointerException.
     */
    public ImagePagerAdapter(Context context, String[] picUrls) {
        super();
        this.context = context;
        this.picUrls = picUrls;

        for(int i = 0;  i< picUrls.length; i++){
            String url = picUrls[i];
            if(!TextUtils.isEmpty(url)){
                validCount++;
            }
        }
    }

    @Override
    public void startUpdate(ViewGroup container)
    {
        if (container.getId() == View.NO_ID)
        {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        LogUtil.i("position = " + position);
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LogUtil.i("container = " + container + "    position = " + position);
        ImageView view = new ImageView(this.context);
        LogUtil.i( " "+position % validCount);
        // With validCount 3, page 7 gives 7 % 3 = 1 and shows picUrls[1]. validCount must be above
        // zero, since a remainder by zero throws ArithmeticException. The empty check in each case
        // leaves the view blank for an empty entry.
        switch (position % validCount){
            case 0:
                if (!TextUtils.isEmpty(this.picUrls[0])){
                    Picasso.get()
                            .load(this.picUrls[0])
                            .into(view);
                }
                break;

            case 1:
                if (!TextUtils.isEmpty(this.picUrls[1])){
                    Picasso.get()
                            .load(this.picUrls[1])
                            .into(view);
                }
                break;

            case 2:
                if (!TextUtils.isEmpty(this.picUrls[2])){
                    Picasso.get()
                            .load(this.picUrls[2])
                            .into(view);
                }
                break;

            case 3:
                if (!TextUtils.isEmpty(this.picUrls[3])){
                    Picasso.get()
                            .load(this.picUrls[3])
                            .into(view);
                }
                break;

            case 4:
                if (!TextUtils.isEmpty(this.picUrls[4])){
                    Picasso.get()
                            .load(this.picUrls[4])
                            .into(view);
                }
                break;
        }
        // The view is added before it is returned, because destroyItem removes the same object
        // from the container.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity works because the page object is the ImageView itself.
        return view == object;
    }
}
