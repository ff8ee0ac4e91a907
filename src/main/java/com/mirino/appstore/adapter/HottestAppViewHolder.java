/*
 * Caches the icon, title, category and size views of one horizontal app card, so that
 * HorizontalAdapter can set them directly after BaseViewHolder inflates the layout.
 */
package com.mirino.appstore.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mirino.appstore.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HottestAppViewHolder extends BaseViewHolder {
    /**
     * These fields are package-private, so only classes in this adapter package can read them.
     */
    TextView hottest_AppName, hottest_AppCategory, hottest_AppSize;
    RoundedImageView hottest_AppIcon;

    HottestAppViewHolder(int resID, ViewGroup parent, int type) {
        super(resID, parent);
        hottest_AppIcon = (RoundedImageView) itemView.findViewById(R.id.icon_hottest_game_item);
        hottest_AppName = (TextView) itemView.findViewById(R.id.title_hottest_game_item);
        hottest_AppCategory = (TextView) itemView.findViewById(R.id.type_hottest_game_item);
        hottest_AppSize = (TextView) itemView.findViewById(R.id.size_hottest_game_item);
    }
}
