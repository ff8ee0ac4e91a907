/*
 * Drives a horizontal RecyclerView of app cards from one of five response beans, picked by the
 * type string. The constructor pulls the beans out of a map by fixed keys. onBindViewHolder and
 * getItemCount both switch on type to choose the same data list. Each card gets its icon, title,
 * first category and size, and is tagged with its position and app id. A tap on a card reaches
 * onClick, which parses that tag back and forwards it to the registered OnItemClickListener.
 */
package com.mirino.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mirino.appstore.R;
import com.mirino.appstore.util.AppBean;
import com.mirino.appstore.util.AppNewGameBean;
import com.mirino.appstore.util.AppWeeklyBean;
import com.mirino.appstore.util.BlueStacksGameFirstBean;
import com.mirino.appstore.util.LatestGameFirstBean;
import com.mirino.appstore.util.OnlineGameRecommendBean;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;

public class HorizontalAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {
    private String type;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;
    private AppWeeklyBean thisWeekAppsBean;
    private AppNewGameBean latestAppsBean;
    private BlueStacksGameFirstBean bsFirstBean;
    private LatestGameFirstBean latestFirstBean;
    private OnlineGameRecommendBean onlineBean;
    /**
     * Holds the entry of the row currently being bound; each onBindViewHolder call overwrites it.
     */
    private AppBean bean;

    /**
     * Any key may be absent and leave its field null, but the bean named by type must be present,
     * or counting and binding throw NullPointerException.
     */
    public HorizontalAdapter(HashMap<String, Object> beans, Context context, String type) {
        this.type = type;
        this.thisWeekAppsBean = (AppWeeklyBean) beans.get("thisWeekAppsBean");
        this.latestAppsBean = (AppNewGameBean) beans.get("latestAppsBean");
        this.bsFirstBean = (BlueStacksGameFirstBean) beans.get("bsFirstBean");
        this.latestFirstBean = (LatestGameFirstBean) beans.get("latestFirstBean");
        this.onlineBean = (OnlineGameRecommendBean) beans.get("onlineBean");
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // onBindViewHolder writes the tag as "position,appId", so "3,1024" yields position 3
            // and appId 1024.
            String tags = (String) v.getTag();
            String[] split = tags.split(",");
            mOnItemClickListener.onItemClick(v, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HottestAppViewHolder viewHolder = new HottestAppViewHolder(R.layout.item_app_horizontal_list, parent, viewType);
        // This adapter is the single click listener for every card, and it tells cards apart by
        // their tags.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        LogUtil.i(" position " + position);
        switch (type) {
            case "weekMain":
                bean = thisWeekAppsBean.getResult().getApp_weekly().getData().get(position);
                break;
            case "latestMain":
                bean = latestAppsBean.getResult().getApp_newgame().getData().get(position);
                break;
            case "bs":
                bean = bsFirstBean.getResult().getBluestacks_game_first().getData().get(position);
                break;
            case "latest":
                bean = latestFirstBean.getResult().getLatest_game_first().getData().get(position);
                break;
            case "online":
                bean = onlineBean.getResult().getOnline_game_recommend().getData().get(position);
                break;
            default:
                bean = bsFirstBean.getResult().getBluestacks_game_first().getData().get(position);
                break;
        }
        if (viewHolder instanceof HottestAppViewHolder) {
            // Each entry needs a non-empty type list, because the category shows only the list's
            // first element.
            Picasso.get().load(bean.getIcon_url()).into(((HottestAppViewHolder) viewHolder).hottest_AppIcon);
            ((HottestAppViewHolder) viewHolder).hottest_AppName.setText(bean.getTitle());
            ((HottestAppViewHolder) viewHolder).hottest_AppCategory.setText(bean.getType().get(0));
            // Example: 1,100,000 bytes gives 110,000,000 / 1024 = 107,421, then / 1024 = 104, then
            // / 100 = 1.04, shown as "1.04MB".
            long size = bean.getSize();
            // size in MB, truncated to two decimals
            double sizeMB = (double) (size * 100L / 1024 / 1024) / 100;
            ((HottestAppViewHolder) viewHolder).hottest_AppSize.setText(String.format("%sMB", sizeMB));
            viewHolder.itemView.setTag(position + "," + bean.getId());
        }
    }

    @Override
    public int getItemCount() {
        // An unrecognized type leaves i at 0, so the list shows no rows.
        int i = 0;
        switch (type) {
            case "weekMain":
                i = thisWeekAppsBean.getResult().getApp_weekly().getData().size();
                break;
            case "latestMain":
                i = latestAppsBean.getResult().getApp_newgame().getData().size();
                break;
            case "bs":
                i = bsFirstBean.getResult().getBluestacks_game_first().getData().size();
                break;
            case "latest":
                i = latestFirstBean.getResult().getLatest_game_first().getData().size();
                break;
            case "online":
                i = onlineBean.getResult().getOnline_game_recommend().getData().size();
                break;
        }
        return i;
    }

    /**
     * Receives the tapped view together with the position and app id parsed from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int appId);
    }
}
