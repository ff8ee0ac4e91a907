/*
 * Builds the store home screen from four signed GET requests that are fired together and can
 * answer in any order: a carousel, a daily pick and two twenty-item lists. Each success callback
 * parses its JSON with Gson, stores the bean in the shared beanMap under a fixed key and sets its
 * own OK flag. Whichever callback finds the other three flags already set builds the adapter. Each
 * failure sets its own error flag, and the refresh layout appears only when all four have failed;
 * its button reissues the four requests. A separate request fills the search hint, and the
 * lifecycle methods toggle the adapter's static banner flag and the download red dot.
 */
package com.mirino.appstore.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirino.appstore.AppDownloadListActivity;
import com.mirino.appstore.activity.AppSearchActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.R;
import com.mirino.appstore.adapter.MainRecyclerViewAdapter;
import com.mirino.appstore.inteface.FragmentInteractionListener;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.AppNewGameBean;
import com.mirino.appstore.util.AppWeeklyBean;
import com.mirino.appstore.util.BannerBean;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.DailyRecommendBean;
import com.mirino.appstore.util.DownloadItem;
import com.mirino.appstore.util.SearchBarKeywordBean;
import com.mirino.appstore.util.XUtil;
import unnamed.BaseFragment;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * A fragment representing a list of Items.
 */
@ContentView(R.layout.fragment_item_list)
public class MainListFragment extends BaseFragment {
    /**
     * Host activity as cast in onAttach; the cast makes attaching fail at once when the host lacks
     * the interface.
     */
    private FragmentInteractionListener mCallback;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.search_et_main)
    private EditText searchBar;
    @ViewInject(R.id.refresh_layout)
    private RelativeLayout refreshLayout;
    /**
     * Shown when a download item is in state 2 or 3; the same view is passed into every
     * MainRecyclerViewAdapter built in setAdapter.
     */
    @ViewInject(R.id.red_dot)
    public ImageView redDot;

    MainRecyclerViewAdapter mainRecyclerViewAdapter;

    private BannerBean bannerBean;
    private SearchBarKeywordBean mKeywordBean;
    /**
     * Default search keyword from the server; null until getAndSetSearchBarKeyword succeeds, and
     * passed as the searchBarKeyword extra to the search screen either way.
     */
    private String keyword;
    private DailyRecommendBean dailyAppBean;
    private AppWeeklyBean thisWeekAppsBean;
    private AppNewGameBean latestAppsBean;

    /**
     * Holds the parsed beans under the keys bannerBean, dailyAppBean, thisWeekAppsBean and
     * latestAppsBean; the adapter receives this map whole, and a key is present only after its
     * request has succeeded.
     */
    private HashMap<String, Object> beanMap = new HashMap<>();

    /**
     * One OK and one Error flag per request; OK flags gate setAdapter and Error flags gate the
     * refresh layout. None is ever reset, so if bannerOK was set earlier and the other three
     * succeed on a refresh, the last of them still finds bannerOK true.
     */
    private boolean bannerOK, dailyOK, weekOK, latestOK, bannerError, dailyError, weekError, latestError;

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public MainListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement FragmentInteractionListener fails here with a
            // ClassCastException whose message names the context.
            mCallback = (FragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    private void getDailyApp() {
        // Carries no query parameters, but addSignatureByKeys still runs on the empty sorted map.
        TreeMap<String, String> params = new TreeMap<>();
        XUtil.Get("https://app.appstore.example/bs/daily_recommend", Constant.addSignatureByKeys(params), new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.i("result = " + result);
                // Gson returns null for an empty body; returning here leaves dailyOK false, so
                // this response cannot trigger setAdapter.
                dailyAppBean = new Gson().fromJson(result, DailyRecommendBean.class);
                if (dailyAppBean == null) {
                    return;
                }
                beanMap.put("dailyAppBean", dailyAppBean);
                dailyOK = true;
                // The request that finishes last builds the adapter. For example, if daily arrives
                // after banner, week and latest, this branch runs; an earlier finisher sees a
                // false flag and leaves the build to the others.
                if(weekOK && latestOK && bannerOK){
                    setAdapter();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil.i("ex = " + ex);
                dailyError = true;
                // The refresh layout is shown only once all four error flags are set.
                if (latestError && weekError && bannerError) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }


        });
    }

    private void getThisWeekApp() {
        TreeMap<String, String> params = new TreeMap<>();
        // Same endpoint as getLatestApp; only list_name differs. The TreeMap hands the keys to
        // addSignatureByKeys in sorted order.
        params.put("partner", "bscn");
        params.put("page_num", "1");
        params.put("num_per_page", "20");
        params.put("list_name", "app_weekly");
        XUtil.Get("https://app.appstore.example/bs/get_app_center_home_data_by_list", Constant.addSignatureByKeys(params), new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                thisWeekAppsBean = new Gson().fromJson(result, AppWeeklyBean.class);
                if (thisWeekAppsBean == null) {
                    return;
                }
                beanMap.put("thisWeekAppsBean", thisWeekAppsBean);
                weekOK = true;
                if(dailyOK && latestOK && bannerOK){
                    setAdapter();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil.i("ex = " + ex);
                weekError = true;
                if (latestError && dailyError && bannerError) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Fetches the first page of twenty app_newgame entries into latestAppsBean, with the same flag
     * handling as getThisWeekApp.
     */
    private void getLatestApp() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("partner", "bscn");
        params.put("page_num", "1");
        params.put("num_per_page", "20");
        params.put("list_name", "app_newgame");
        XUtil.Get("https://app.appstore.example/bs/get_app_center_home_data_by_list", Constant.addSignatureByKeys(params), new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.i("result = " + result);
                latestAppsBean = new Gson().fromJson(result, AppNewGameBean.class);
                if (latestAppsBean == null) {
                    return;
                }
                beanMap.put("latestAppsBean", latestAppsBean);
                latestOK = true;
                if(dailyOK && weekOK && bannerOK){
                    setAdapter();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil.i("ex = " + ex);
                latestError = true;
                if (weekError && dailyError && bannerError) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Event({R.id.icon, R.id.search_et_main, R.id.btn_refresh_main_page, R.id.download_list})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon:
            case R.id.search_et_main:
                // Both the icon and the search field open the search screen, passing keyword,
                // which may still be null, as the searchBarKeyword extra.
                startActivity(new Intent(getContext(), AppSearchActivity.class).putExtra("searchBarKeyword", keyword));
                // 设置待定的过渡动画
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.btn_refresh_main_page:
                // Reissues all four home requests; the flags from the previous round are not
                // cleared first.
                getBannerData();
                getDailyApp();
                getThisWeekApp();
                getLatestApp();
                break;
            case R.id.download_list:
                startActivity(new Intent(getContext(), AppDownloadListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.i(" life ");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        LogUtil.i(" life ");
        // bannerCanRun is a static flag on MainRecyclerViewAdapter, set true here and in onResume
        // and false in onStop; every class that touches it shares one value.
        MainRecyclerViewAdapter.bannerCanRun = true;
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.i(" life ");
        MainRecyclerViewAdapter.bannerCanRun = true;
        // Shows the red dot when any download item is in state 2 or 3. The dot is hidden only when
        // the map is empty, so a non-empty map with no matching item leaves the dot as it was.
        if (!MainActivity.Companion.getDownloadItems().isEmpty()) {
            Collection<DownloadItem> values = MainActivity.Companion.getDownloadItems().values();
            Iterator<DownloadItem> it = values.iterator();
            while (it.hasNext()) {
                DownloadItem item = it.next();
                if (item.getBtnState() == 2 || item.getBtnState() == 3) {
                    redDot.setVisibility(View.VISIBLE);

                }
            }
        }else{
            redDot.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.i(" life ");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.i(" life ");
        // Clears the static banner flag once the fragment is stopped.
        MainRecyclerViewAdapter.bannerCanRun = false;
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(" life ");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The keyword request runs on every view creation. The four list requests run only when
        // mRecyclerView is present, since their callbacks end in setAdapter on it.
        getAndSetSearchBarKeyword();
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            getBannerData();
            getDailyApp();
            getThisWeekApp();
            getLatestApp();
        }
        return view;
    }

    private void getBannerData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("partner", "bscn");
        XUtil.Get("https://app.appstore.example/bs/app_carousel", Constant.addSignatureByKeys(params), new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.i("result = " + result);
                bannerBean = new Gson().fromJson(result, BannerBean.class);
                if (bannerBean == null) {
                    return;
                }
                beanMap.put("bannerBean", bannerBean);
                bannerOK = true;
                if(weekOK && dailyOK && latestOK){
                    setAdapter();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil.i("ex = " + ex);
                bannerError = true;
                if (latestError && dailyError && weekError) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private void setAdapter() {
        // Hides any refresh layout left from failed requests, then builds a new adapter from the
        // whole beanMap instead of updating an existing one.
        refreshLayout.setVisibility(View.GONE);
        mainRecyclerViewAdapter = new MainRecyclerViewAdapter(beanMap, getContext(),redDot);
        mRecyclerView.setAdapter(mainRecyclerViewAdapter);
    }

    private void getAndSetSearchBarKeyword() {
        TreeMap<String, String> getSearchBarKeywordMap = new TreeMap<>();
        getSearchBarKeywordMap.put("partner", "bscn");
        XUtil.Get("https://app.appstore.example/bs/app_center_searchdefaultquery", Constant.addSignatureByKeys(getSearchBarKeywordMap), new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.i("result = " + result);
                mKeywordBean = new Gson().fromJson(result, SearchBarKeywordBean.class);
                if (mKeywordBean == null) {
                    return;
                }
                // getResult supplies the hint text and is also kept in keyword for the search
                // screen.
                keyword = mKeywordBean.getResult();
                searchBar.setHint(keyword);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LogUtil.i("ex = " + ex);
                // On failure keyword keeps its previous value and only a fixed fallback hint is
                // shown.
                searchBar.setHint("搜一下");
            }

        });
    }


}
