/*
 * Holds the views of one gift package row and opens that package's detail screen when the row is
 * tapped. The constructor finds each child view by id once and sets a click listener on the whole
 * row. The listener keeps a reference to the list it was given, not a copy. Entries added or
 * removed later are therefore what a click reads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.appstore.R;
import com.mirino.appstore.activity.GiftPackageDetailActivity;
import com.mirino.appstore.util.GiftPackageList;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public final class GiftPackageViewHolder extends RecyclerView.ViewHolder {
    private RoundedImageView giftIcon;
    private ImageView cornerIcon;
    private TextView cornerText;
    private TextView nameText;
    private TextView gameNameText;
    private TextView remainPrefixText;
    private TextView remainPercentText;
    private ImageView arrowIcon;

    public final RoundedImageView getGiftIcon(){
        return this.giftIcon;
    }

    public final ImageView getCornerIcon(){
        return this.cornerIcon;
    }

    public final TextView getCornerText(){
        return this.cornerText;
    }

    public final TextView getNameText(){
        return this.nameText;
    }

    public final TextView getGameNameText(){
        return this.gameNameText;
    }

    public final TextView getRemainPrefixText(){
        return this.remainPrefixText;
    }

    public final TextView getRemainPercentText(){
        return this.remainPercentText;
    }

    public final ImageView getArrowIcon(){
        return this.arrowIcon;
    }

    /**
     * itemListLeft is read only when the row is clicked; this constructor sets no text or image on
     * the views.
     */
    public GiftPackageViewHolder(View item, final List<GiftPackageList.GiftPackageResult> itemListLeft) {
        super(item);
        View view = this.itemView.findViewById(R.id.icon_gift_package_item);
        // Each cast must match the view type in the row layout, or construction throws
        // ClassCastException; an absent id leaves the field null.
        this.giftIcon = (RoundedImageView)view;
        view = this.itemView.findViewById(R.id.icon_corner_label_item);
        this.cornerIcon = (ImageView)view;
        view = this.itemView.findViewById(R.id.tv_corner_label_item);
        this.cornerText = (TextView)view;
        view = this.itemView.findViewById(R.id.name_gift_package_item);
        this.nameText = (TextView)view;
        view = this.itemView.findViewById(R.id.game_name_gift_package_item);
        this.gameNameText = (TextView)view;
        view = this.itemView.findViewById(R.id.remain_prefix_gift_package_item);
        this.remainPrefixText = (TextView)view;
        view = this.itemView.findViewById(R.id.remain_percent_gift_package_item);
        this.remainPercentText = (TextView)view;
        view = this.itemView.findViewById(R.id.arrow_gift_package_item);
        this.arrowIcon = (ImageView)view;
        // The click reads the entry at index getAdapterPosition() at click time. The list must hold an entry there,
        // or get() fails. Its id goes out as the "gift_package_id" extra.
        this.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The context comes from the clicked view, so the holder needs no Context field of
                // its own.
                Context context = v.getContext();
                Intent intent = new Intent(context, GiftPackageDetailActivity.class);
                // getAdapterPosition is read at click time, not at bind time, so the index follows
                // the row if items have moved since it was bound.
                intent.putExtra("gift_package_id", itemListLeft.get(getAdapterPosition()).getId());
                v.getContext().startActivity(intent);
            }
        });
    }
}
