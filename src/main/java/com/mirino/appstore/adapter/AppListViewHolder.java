/*
 * Holds references to the views of one app-list row so an adapter can fill them without repeated
 * lookups. Each constructor first lets BaseViewHolder inflate the layout, then finds child views
 * in itemView by id and casts them to the field types. The three-argument constructor picks its
 * set of ids from the from argument, while the two-argument one binds a separate set for a row
 * with inner and outer frames and a remove control. Any field a constructor does not assign stays
 * null, so callers must read only the fields that match the constructor and layout they used.
 */
package com.mirino.appstore.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.appstore.R;
import com.mirino.appstore.view.CircularProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Adapters read and write these public fields directly. A field is null when the layout lacks its
 * id or when the chosen constructor branch skips it.
 */
public class AppListViewHolder extends BaseViewHolder {
    public ImageView rankIcon;
    public TextView rankPosition;
    public RoundedImageView icon;
    public TextView name;
    public TextView state;
    public FrameLayout innerLayout, layout, body;
    public TextView dmTextButton, removeBtn, button;
    public CircularProgressBar cProgressBar;
    public TextView sProgressBar;
    public ImageView indicator, line;
    public LinearLayout dMbutton;
    public TextView size, type, platform, reason;

    /**
     * from is compared against layout resource ids to choose which views to bind, while resID is
     * what gets inflated, so the two are expected to name the same layout. A from value that
     * matches no case binds nothing and leaves every field null.
     */
    public AppListViewHolder(int resID, ViewGroup parent, int from) {
        super(resID, parent);
        switch (from) {
            // Search results bind a platform label but no ranking views and no line.
            case R.layout.item_app_list_search_result:
                icon = (RoundedImageView) itemView.findViewById(R.id.icon_app_list);
                name = (TextView) itemView.findViewById(R.id.appName_app_list);
                platform = (TextView) itemView.findViewById(R.id.platform_app_list);
                type = (TextView) itemView.findViewById(R.id.type_app_list);
                size = (TextView) itemView.findViewById(R.id.size_app_list);
                reason = (TextView) itemView.findViewById(R.id.reason_app_list);
                body = (FrameLayout) itemView.findViewById(R.id.body_app_list);
                dmTextButton = (TextView) itemView.findViewById(R.id.text_download_app_list);
                button = (TextView) itemView.findViewById(R.id.btn_download_app_list);
                cProgressBar = (CircularProgressBar) itemView.findViewById(R.id.circle_download_app_list);
                sProgressBar = (TextView) itemView.findViewById(R.id.progress_download_app_list);
                indicator = (ImageView) itemView.findViewById(R.id.indicator_download_app_list);
                break;
            // This ranked-list branch is the only one that binds rankIcon, rankPosition and line;
            // platform stays null here.
            case R.layout.item_app_list: {
                rankIcon = (ImageView) itemView.findViewById(R.id.icon_rank_app_list);
                rankPosition = (TextView) itemView.findViewById(R.id.ranking_position_app_list);
                icon = (RoundedImageView) itemView.findViewById(R.id.icon_app_list);
                name = (TextView) itemView.findViewById(R.id.appName_app_list);
                type = (TextView) itemView.findViewById(R.id.type_app_list);
                size = (TextView) itemView.findViewById(R.id.size_app_list);
                reason = (TextView) itemView.findViewById(R.id.reason_app_list);
                body = (FrameLayout) itemView.findViewById(R.id.body_app_list);
                dmTextButton = (TextView) itemView.findViewById(R.id.text_download_app_list);
                button = (TextView) itemView.findViewById(R.id.btn_download_app_list);
                cProgressBar = (CircularProgressBar) itemView.findViewById(R.id.circle_download_app_list);
                sProgressBar = (TextView) itemView.findViewById(R.id.progress_download_app_list);
                indicator = (ImageView) itemView.findViewById(R.id.indicator_download_app_list);
                line = (ImageView) itemView.findViewById(R.id.line);
            }
            break;
            // The value 1500 shares the unranked branch, so it binds the same views as
            // item_app_list_without_number: the common row without ranking, line or platform.
            case 1500:
            case R.layout.item_app_list_without_number: {
                icon = (RoundedImageView) itemView.findViewById(R.id.icon_app_list);
                name = (TextView) itemView.findViewById(R.id.appName_app_list);
                type = (TextView) itemView.findViewById(R.id.type_app_list);
                size = (TextView) itemView.findViewById(R.id.size_app_list);
                reason = (TextView) itemView.findViewById(R.id.reason_app_list);
                body = (FrameLayout) itemView.findViewById(R.id.body_app_list);
                dmTextButton = (TextView) itemView.findViewById(R.id.text_download_app_list);
                button = (TextView) itemView.findViewById(R.id.btn_download_app_list);
                cProgressBar = (CircularProgressBar) itemView.findViewById(R.id.circle_download_app_list);
                sProgressBar = (TextView) itemView.findViewById(R.id.progress_download_app_list);
                indicator = (ImageView) itemView.findViewById(R.id.indicator_download_app_list);
            }
            break;
        }
    }

    /**
     * Binds a different id set from the other constructor. state is read from the type_app_list
     * view, and the download text and progress fields come from text_btn, circular_progress and
     * string_progress. name, type, size, platform, body, button and the ranking fields stay null.
     */
    public AppListViewHolder(int resID, ViewGroup parent) {
        super(resID, parent);
        {
            icon = (RoundedImageView) itemView.findViewById(R.id.icon_app_list);
            name = (TextView) itemView.findViewById(R.id.appName_app_list);
            state = (TextView) itemView.findViewById(R.id.type_app_list);
            reason = (TextView) itemView.findViewById(R.id.reason_app_list);
            innerLayout = (FrameLayout) itemView.findViewById(R.id.inner_layout);
            layout = (FrameLayout) itemView.findViewById(R.id.outer_layout);
            dmTextButton = (TextView) itemView.findViewById(R.id.text_btn);
            dMbutton = (LinearLayout) itemView.findViewById(R.id.middle_layout);
            cProgressBar = (CircularProgressBar) itemView.findViewById(R.id.circular_progress);
            sProgressBar = (TextView) itemView.findViewById(R.id.string_progress);
            indicator = (ImageView) itemView.findViewById(R.id.inner_image);
            removeBtn = (TextView) itemView.findViewById(R.id.remove_task);
        }
    }
}
