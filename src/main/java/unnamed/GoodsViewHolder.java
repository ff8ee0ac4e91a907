/*
 * Holds the icon and text views of one goods row. They are found once by id, right after the
 * superclass builds itemView from the given layout id and parent. Code binding a row sets content
 * through the getters, which return the same views on every call.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirino.appstore.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class GoodsViewHolder extends InflatedViewHolder {
    private RoundedImageView iconView;
    private TextView couponText;
    private TextView tagText;
    private TextView instructionText;
    private TextView remainValueText;
    private TextView creditsCostText;
    private TextView submitText;

    public final RoundedImageView getIconView(){
        return this.iconView;
    }

    public final TextView getCouponText(){
        return this.couponText;
    }

    public final TextView getTagText(){
        return this.tagText;
    }

    public final TextView getInstructionText(){
        return this.instructionText;
    }

    public final TextView getRemainValueText(){
        return this.remainValueText;
    }

    public final TextView getCreditsCostText(){
        return this.creditsCostText;
    }

    public final TextView getSubmitText(){
        return this.submitText;
    }

    /**
     * Only layoutId and parent reach the superclass, and the lookups below need the itemView it
     * creates, so they must follow super. Each id must exist in that layout with the cast type. A
     * missing id leaves its field null, and a view of another type throws ClassCastException here.
     */
    public GoodsViewHolder(int layoutId, ViewGroup parent, int viewType) {
        super(layoutId, parent);
        View view = this.itemView.findViewById(R.id.goods_icon);
        // The icon must be a RoundedImageView in the layout, not just any ImageView, for this cast
        // to succeed.
        this.iconView = (RoundedImageView)view;
        view = this.itemView.findViewById(R.id.text_coupon);
        this.couponText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_tag);
        this.tagText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_goods_instruction);
        this.instructionText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_remain_value);
        this.remainValueText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_credits_cost);
        this.creditsCostText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_btn_submit);
        this.submitText = (TextView)view;
    }
}
