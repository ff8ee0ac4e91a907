/*
 * Looks up the row's child views once, in the constructor, and keeps them in private fields that
 * the getters return, so binding code reads fields instead of calling findViewById on every bind.
 * itemView is already set when the superclass constructor returns. The casts happen at
 * construction, so a layout with a view of another type at one of these ids fails there with
 * ClassCastException, and an id missing from the layout leaves its field null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.appstore.R;

/**
 * Caches the redeemed-goods row's child views (item_my_goods).
 */
public final class GoodsViewHolder2 extends InflatedViewHolder {
    private ImageView goodsImage;
    private TextView goodsTitleText;
    private TextView scopeText;
    private TextView timeText;
    private TextView descriptionText;
    private TextView couponCodeText;
    private View physicalLabel;
    private View keyView;
    private TextView actionButton;

    public final ImageView getGoodsImage(){
        return this.goodsImage;
    }

    public final TextView getGoodsTitleText(){
        return this.goodsTitleText;
    }

    public final TextView getScopeText(){
        return this.scopeText;
    }

    public final TextView getTimeText(){
        return this.timeText;
    }

    public final TextView getDescriptionText(){
        return this.descriptionText;
    }

    public final TextView getCouponCodeText(){
        return this.couponCodeText;
    }

    public final View getPhysicalLabel(){
        return this.physicalLabel;
    }

    public final View getKeyView(){
        return this.keyView;
    }

    /**
     * Its id is text_btn_submit, which the adapter's click listener checks.
     */
    public final TextView getActionButton(){
        return this.actionButton;
    }

    /**
     * layoutId must name a layout that holds all nine ids used below; it is passed to the
     * superclass together with parent.
     */
    public GoodsViewHolder2(int layoutId, ViewGroup parent) {
        super(layoutId, parent);
        View view = this.itemView.findViewById(R.id.goods_icon);
        this.goodsImage = (ImageView)view;
        // Field names differ from the ids: the title view is text_coupon and the scope view is
        // text_tag.
        view = this.itemView.findViewById(R.id.text_coupon);
        this.goodsTitleText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_tag);
        this.scopeText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_time_my_goods);
        this.timeText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_goods_instruction);
        this.descriptionText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_coupon_code_my_goods);
        this.couponCodeText = (TextView)view;
        // These two are kept as plain View without a cast, so any view type may sit at these ids.
        this.physicalLabel = this.itemView.findViewById(R.id.label_physical_my_goods);
        this.keyView = this.itemView.findViewById(R.id.layout_key_my_goods);
        view = this.itemView.findViewById(R.id.text_btn_submit);
        this.actionButton = (TextView)view;
    }
}
