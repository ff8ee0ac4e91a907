/*
 * Maps the five positions of the main pager to new fragment instances: each of positions 0 to 4
 * creates its own fragment type, and any other position falls back to the type used for 0.
 * FragmentPagerAdapter calls getItem only when no fragment for that position is already attached,
 * so a fresh instance per call is expected.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.mirino.appstore.BaseApplication;
import com.mirino.appstore.fragment.CategoryFragment;

import org.xutils.common.util.LogUtil;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    @Override
    public BaseFragment getItem(int position) {
        // Positions are logged only when the application reports debug mode.
        if (BaseApplication.Companion.isDebug()) {
            LogUtil.i("position = " + position);
        }
        BaseFragment fragment;
        switch(position) {
            case 0:
                fragment = new MainPageFragment();
                break;
            case 1:
                fragment = new NewsFragment();
                break;
            case 2:
                fragment = new CategoryFragment();
                break;
            case 3:
                fragment = new WelfareFragment();
                break;
            case 4:
                fragment = new CustomerCenterFragment();
                break;
            default:
                fragment = new MainPageFragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 5;
    }

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
