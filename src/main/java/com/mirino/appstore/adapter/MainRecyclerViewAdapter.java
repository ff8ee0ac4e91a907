/*
 * Builds a five-row home feed: a looping banner pager with dots, a game-type row, one daily
 * recommendation, and two horizontal lists for this week's popular games and the newest games.
 * Each row position picks a view type, the type picks the layout handed to RecyclerViewHolder, and
 * binding fills the holder from beans read out of the constructor's map. The banner and both lists
 * are set up only on their first bind, guarded by boolean flags, while the daily row is refilled
 * on every bind. The banner's page listener and a self-reposting runnable share currentPosition
 * and scrollState to drive auto-scrolling, which waits for the static bannerCanRun flag.
 */
package com.mirino.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.appstore.activity.AppDetailActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.R;
import com.mirino.appstore.util.AppNewGameBean;
import com.mirino.appstore.util.AppWeeklyBean;
import com.mirino.appstore.util.BannerBean;
import com.mirino.appstore.util.DailyRecommendBean.DailyBean;
import com.mirino.appstore.util.DailyRecommendBean;
import com.mirino.appstore.util.DownloadItem;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder>{
    private Context mContext;
    private final BannerBean bannerBean;
    private final DailyRecommendBean dailyAppBean;
    private final AppNewGameBean latestAppsBean;
    private final AppWeeklyBean thisWeekAppsBean;
    private boolean isWeekAppsAdded;
    private boolean isLatestAppsAdded;
    private boolean isIndicatorAdded;
    private int scrollState;//用来判断ViewPager的滑动状态
    public static Boolean bannerCanRun;//ViewPager是否循环滚动
    /**
     * Shared by both horizontal lists; a tapped item opens AppDetailActivity with that item's
     * appId and the platform extra set to all.
     */
    private HorizontalAdapter.OnItemClickListener listener = new HorizontalAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int appId) {
            mContext.startActivity(new Intent(mContext,AppDetailActivity.class)
                    .putExtra("appId",appId)
                    .putExtra("platform","all"));
        }
    };
    private final ImageView redDot;
    private int currentPosition;//Banner当前位置
    /**
     * Fixed row count returned by getItemCount, matching the five positions 0 to 4 that
     * getItemViewType maps.
     */
    private int itemsSize = 5;
    /**
     * One dot per banner slot, filled by createIndicators and recoloured by onPageSelected using
     * the page index modulo 5.
     */
    private ImageView[] indicators = new ImageView[5];
    /**
     * True until checkRunnable first sees bannerCanRun as true; after that the runnable no longer
     * waits for it.
     */
    private Boolean checkBannerCanRun = true;
    /**
     * Not the map the constructor receives: it starts empty, and each horizontal list puts its own
     * bean in it before handing this same map to its HorizontalAdapter, so once both lists are set
     * up it holds both beans.
     */
    private HashMap<String,Object> beanMap = new HashMap<>();
    /**
     * Tag backgrounds for the daily row, picked by the tag's index, so the first tag gets tag1,
     * the second tag2 and so on.
     */
    private int[] tags = new int[]{R.drawable.shape_background_game_type_tag1,
            R.drawable.shape_background_game_type_tag2,
            R.drawable.shape_background_game_type_tag3,
            R.drawable.shape_background_game_type_tag4,
            R.drawable.shape_background_game_type_tag5};

    /**
     * Reads the four beans by key; a missing key leaves that field null, and a value of another
     * class fails the cast with ClassCastException. redDot is only passed on to the daily
     * recommendation holder.
     */
    public MainRecyclerViewAdapter(HashMap<String,Object> beanMap,Context context,ImageView redDot) {
        LogUtil.i(" ");
        this.redDot = redDot;
        bannerBean = (BannerBean) beanMap.get("bannerBean");
        dailyAppBean = (DailyRecommendBean) beanMap.get("dailyAppBean");
        latestAppsBean = (AppNewGameBean) beanMap.get("latestAppsBean");
        thisWeekAppsBean = (AppWeeklyBean) beanMap.get("thisWeekAppsBean");
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        //设置需要复用的ViewType
        int viewType;
        // Each of the five rows has its own type; layout ids double as types so onCreateViewHolder
        // can pass them straight through, while the two horizontal lists use 500 and 1000 because
        // they share one layout.
        switch (position){
            case 0:
                viewType = R.layout.view_pager_banner;
                break;
            case 1:
                viewType = R.layout.game_type_layout;//游戏类型
                break;
            case 2:
                viewType = R.layout.item_daily_recommended;//每日推荐
                break;
            case 3:
                viewType = 500;//本周人气
                break;
            case 4:
                viewType = 1000;//最新游戏
                break;
            default:
                viewType = -1;
                break;
        }
        return viewType;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.i("viewType = "+viewType);
        // Stays null for any type not listed below.
        RecyclerViewHolder holder = null;
        switch (viewType){
            case R.layout.view_pager_banner:
                holder = new RecyclerViewHolder(R.layout.view_pager_banner,parent,R.layout.view_pager_banner
                        ,mContext,null,null);
                break;
            case R.layout.game_type_layout:
                holder = new RecyclerViewHolder(R.layout.game_type_layout,parent,viewType,mContext,null,null);
                break;
            case R.layout.item_daily_recommended:
                // Only the daily row's holder receives the red dot view and the daily bean.
                holder = new RecyclerViewHolder(R.layout.item_daily_recommended,parent,viewType,mContext,redDot,dailyAppBean);
                break;
            // The week and latest rows inflate the same horizontal layout and differ only by
            // viewType, which is how onBindViewHolder tells them apart.
            case 500:
                holder = new RecyclerViewHolder(R.layout.layout_horizontal_recyclerview,parent,viewType,
                        mContext,null,null);
                break;
            case 1000:
                holder = new RecyclerViewHolder(R.layout.layout_horizontal_recyclerview,parent,viewType,
                        mContext,null,null);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        LogUtil.i(" ");
        // The type is recomputed from the position rather than read from the holder; with the
        // fixed mapping the two agree.
        switch (getItemViewType(position)){
            case 500:
                initWeekApps(holder);
                break;
            case 1000:
                initLatestApps(holder);
                break;
            case R.layout.view_pager_banner:
                // Indicators, the page listener and the scroll loop are set up once;
                // isIndicatorAdded is set in initViewPagerBanner.
                if (!isIndicatorAdded){
                    createIndicators(holder);
                    initViewPagerBanner(holder);
                }
                break;
            // Nothing is bound here; the row shows only what its layout holds.
            case R.layout.game_type_layout:
                break;
            case R.layout.item_daily_recommended://填充每日推荐的内容
                // Only the first recommendation in the result list is shown.
                DailyBean dailyBean = dailyAppBean.getResult().get(0);
                Picasso.get().load(dailyBean.getIcon_url()).into(holder.recommendIcon);//Icon
                holder.recommendName.setText(dailyBean.getTitle());//Title
                // The level is halved for the bar, so a level of 9 shows 4.5 stars.
                holder.recommendRatingBar.setRating((float) (dailyBean.getLevel()/2.0));//RatingBar
                // Converts the size to megabytes; for 52,428,800 the steps give 5,242,880,000,
                // then 5,120,000, then 5000, then 50.0, shown as 50.0MB.
                double size = (dailyBean.getSize()*100L/1024/1024/100.00);
                holder.recommendSize.setText(String.format("%sMB",size));//Size
                //填充tag
                holder.tagsLayout.removeAllViews();
                // The layout is cleared just before this loop so a rebind does not stack a second
                // copy of the tags. Each tag becomes a white 10sp centred label, 14dp high, with
                // 4dp side padding and a 3dp start margin.
                for (int i=0;i<dailyBean.getTags().size();i++){
                    int paddingDp = 4;
                    TextView textView = new TextView(mContext);
                    int heightDp = 14;
                    int marginDp = 3;
                    float density = mContext.getResources().getDisplayMetrics().density;
                    // Dp values become pixels by multiplying by screen density and truncating: at
                    // density 2.0 that gives 8px padding, 28px height and 6px margin; at 1.5 it
                    // gives 6px, 21px and 4px.
                    int padding = (int)(paddingDp*density);
                    int height = (int)(heightDp*density);
                    int margin = (int)(marginDp*density);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,height);
                    layoutParams.setMarginStart(margin);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(dailyBean.getTags().get(i));
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(tags[i]);
                    textView.setPadding(padding,0,padding,0);
                    holder.tagsLayout.addView(textView);
                }
                holder.recommendReason.setText(dailyBean.getInstruction());//推荐理由
                // Looks up the download state by the app's quick download package name in
                // MainActivity's map; with no entry the button text is left as it is.
                DownloadItem item = MainActivity.Companion.getDownloadItems().get(dailyBean.getQuick_download_package_name());
                if (item != null){
                    // States 1 to 5 map to download, downloading, paused, install and open; any
                    // other value leaves the text unchanged. The button is a static field of
                    // RecyclerViewHolder, not a field of this holder.
                    switch (item.getBtnState()){
                        case 1:
                            RecyclerViewHolder.recommendedAppDlBtn.setText("一键下载");
                            break;
                        case 2:
                            RecyclerViewHolder.recommendedAppDlBtn.setText("正在下载");
                            break;
                        case 3:
                            RecyclerViewHolder.recommendedAppDlBtn.setText("已暂停");
                            break;
                        case 4:
                            RecyclerViewHolder.recommendedAppDlBtn.setText("立即安装");
                            break;
                        case 5:
                            RecyclerViewHolder.recommendedAppDlBtn.setText("打开");
                            break;
                    }
                }
                break;
        }
    }

    //本周人气
    private void initWeekApps(RecyclerViewHolder holder) {
        LogUtil.i(" ");
        // Runs once per adapter; later binds of this row keep the adapter and titles already set.
        if (!isWeekAppsAdded){
            holder.horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
            // The bean is stored in the shared beanMap, which is handed over together with the
            // weekMain mode string.
            beanMap.put("thisWeekAppsBean",thisWeekAppsBean);
            HorizontalAdapter adapter = new HorizontalAdapter(beanMap,mContext,"weekMain");
            adapter.setOnItemClickListener(listener);
            holder.horizontalRecyclerView.setAdapter(adapter);
            holder.tittleDivIcon.setImageResource(R.drawable.icon_tittle_division2);
            holder.tittleTextView.setText("本周人气游戏");
            holder.tittleMoreAppBtn.setText("显示全部");
            isWeekAppsAdded = true;
        }
    }

    //最新游戏
    private void initLatestApps(RecyclerViewHolder holder) {
        LogUtil.i(" ");
        // Same once-only setup as initWeekApps, using the latest-games bean, the latestMain mode
        // and its own flag.
        if (!isLatestAppsAdded){
            holder.horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
            beanMap.put("latestAppsBean",latestAppsBean);
            HorizontalAdapter adapter = new HorizontalAdapter(beanMap,mContext,"latestMain");
            adapter.setOnItemClickListener(listener);
            holder.horizontalRecyclerView.setAdapter(adapter);
            holder.tittleDivIcon.setImageResource(R.drawable.icon_tittle_division3);
            holder.tittleTextView.setText("新游抢先玩");
            holder.tittleMoreAppBtn.setText("显示全部");
            isLatestAppsAdded = true;
        }
    }

    private void initViewPagerBanner(RecyclerViewHolder holder) {
        LogUtil.i(" ");
        //VP
        holder.viewPagerBanner.addOnPageChangeListener(new OnBannerPageChangeListener());
        holder.viewPagerBanner.setAdapter(new BannerPagerAdapter(bannerBean,mContext));
        // Starting mid-range leaves pages to swipe back to; 500 is a multiple of 5, so it lines up
        // with dot 0.
        holder.viewPagerBanner.setCurrentItem(500,false);
        // Posting delays the first check until the pager's message queue runs it; from then on the
        // runnable reposts itself.
        holder.viewPagerBanner.post(new checkRunnable(holder));
        isIndicatorAdded = true;
    }

    private void createIndicators(RecyclerViewHolder holder) {
        LogUtil.i(" ");
        // Exactly five dots are built, one per slot of indicators; the first is drawn as current
        // to match the starting page.
        for (int i = 0; i <5; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, 6 on each side, not dp.
            layoutParams.setMargins(6, 0, 6, 0);
            indicators[i] = imageView;
            if (i == 0) {
                indicators[i].setImageResource(R.drawable.shape_indicator_current);
            } else {
                indicators[i].setImageResource(R.drawable.shape_indicator_not_current);
            }
            holder.viewGroup.addView(imageView, layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return itemsSize;
    }

    private class OnBannerPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            for (int i=0;i<5;i++){
                // Maps any page to a dot by modulo 5: page 500 lights dot 0, page 503 dot 3, page
                // 999 dot 4.
                if (i == (position%5)){
                    indicators[i].setImageResource(R.drawable.shape_indicator_current);
                }else {
                    indicators[i].setImageResource(R.drawable.shape_indicator_not_current);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored so checkRunnable can skip its advance while the user is dragging.
            scrollState = state;
        }
    }

    private class checkRunnable implements Runnable {
        private RecyclerViewHolder holder;

        checkRunnable(RecyclerViewHolder holder){
            this.holder = holder;
        }
        @Override
        public void run() {
            //首次执行时等待bannerCanRun变为true
            if (checkBannerCanRun){
                // Until the static flag turns true, the runnable polls once per second without
                // moving the banner.
                if (!bannerCanRun){
                    holder.viewPagerBanner.postDelayed(this,1000);
                    return;
                }
                // From here on the wait is skipped for good.
                checkBannerCanRun = false;
            }
            //当允许ViewPager滚动时并且没有被滑动的状态
            if (bannerCanRun && scrollState != ViewPager.SCROLL_STATE_DRAGGING){
                // Shows the page at currentPosition, then advances the counter; onPageSelected
                // also writes currentPosition when the page changes, so both paths update the same
                // field.
                holder.viewPagerBanner.setCurrentItem(currentPosition++);
                // Once the counter reaches 1000 the pager moves back to page 500 without
                // animation; page 999 lights dot 4 and page 500 lights dot 0, so the dots keep
                // their order across the jump.
                if (currentPosition >= 1000){
                    currentPosition = 500;
                    holder.viewPagerBanner.setCurrentItem(currentPosition,false);
                }
            }
            holder.viewPagerBanner.postDelayed(this,2000);//保证会循环
        }
    }
}
