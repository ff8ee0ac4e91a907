/*
 * Holds the text views and background container of one coupon list row. They are looked up by id
 * once in the constructor, so code binding a row can fill them through the getters without
 * searching the view tree again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirino.appstore.R;

public final class CouponViewHolder extends RecyclerView.ViewHolder {
    private TextView titleText;
    private TextView usedText;
    private TextView couponValueText;
    private TextView couponValueSuffixText;
    private TextView expiredDateText;
    private TextView typeText;
    private ViewGroup couponLayout;

    public final TextView getTitleText(){
        return this.titleText;
    }

    public final TextView getUsedText(){
        return this.usedText;
    }

    public final TextView getCouponValueText(){
        return this.couponValueText;
    }

    public final TextView getCouponValueSuffixText(){
        return this.couponValueSuffixText;
    }

    public final TextView getExpiredDateText(){
        return this.expiredDateText;
    }

    public final TextView getTypeText(){
        return this.typeText;
    }

    public final ViewGroup getCouponLayout(){
        return this.couponLayout;
    }

    /**
     * Each lookup searches itemView, the row passed to super, so it must follow that call. An id
     * absent from the row layout leaves its field null. A view of another type makes the cast
     * throw ClassCastException.
     */
    public CouponViewHolder(View item){
        super(item);
        View view = this.itemView.findViewById(R.id.text_tittle);
        this.titleText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_used);
        this.usedText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_coupon_value);
        this.couponValueText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_coupon_value_suffix);
        this.couponValueSuffixText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_expired_date);
        this.expiredDateText = (TextView)view;
        view = this.itemView.findViewById(R.id.text_type);
        this.typeText = (TextView)view;
        // This id is cast to ViewGroup, so the layout must put a container there rather than a
        // plain view.
        view = this.itemView.findViewById(R.id.bg_coupons);
        this.couponLayout = (ViewGroup)view;
    }
}
