/*
 * Holds the icon, title, type and size views of one hottest-game row, found by id once after the
 * superclass builds itemView from the given layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirino.appstore.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class HottestGameViewHolder extends InflatedViewHolder {
    private RoundedImageView iconView;
    private TextView titleText;
    private TextView typeText;
    private TextView sizeText;

    public final RoundedImageView getIconView(){
        return this.iconView;
    }

    public final TextView getTitleText(){
        return this.titleText;
    }

    public final TextView getTypeText(){
        return this.typeText;
    }

    public final TextView getSizeText(){
        return this.sizeText;
    }

    /**
     * Lookups run after super(layoutId, parent) because itemView exists only then; an id absent
     * from the layout leaves its field null.
     */
    public HottestGameViewHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent);
        View view = this.itemView.findViewById(R.id.icon_hottest_game_item);
        this.iconView = (RoundedImageView)view;
        view = this.itemView.findViewById(R.id.title_hottest_game_item);
        this.titleText = (TextView)view;
        view = this.itemView.findViewById(R.id.type_hottest_game_item);
        this.typeText = (TextView)view;
        view = this.itemView.findViewById(R.id.size_hottest_game_item);
        this.sizeText = (TextView)view;
    }
}
