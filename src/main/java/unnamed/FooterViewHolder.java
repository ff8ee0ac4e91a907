/*
 * Holds the progress bar, text and container of a list footer row, found once by id so a loading
 * state can be shown through the getters.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.appstore.R;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    private ProgressBar progressBar;
    private TextView loadText;
    private RelativeLayout loadLayout;

    public final ProgressBar getProgressBar(){
        return this.progressBar;
    }

    public final TextView getLoadText(){
        return this.loadText;
    }

    public final RelativeLayout getLoadLayout(){
        return this.loadLayout;
    }

    /**
     * Lookups run on itemView, the footer given to super; an id missing from that layout leaves
     * its field null.
     */
    public FooterViewHolder(View footer){
        super(footer);
        View view = this.itemView.findViewById(R.id.pbLoad);
        this.progressBar = (ProgressBar)view;
        view = this.itemView.findViewById(R.id.tvLoadText);
        this.loadText = (TextView)view;
        view = this.itemView.findViewById(R.id.loadLayout);
        this.loadLayout = (RelativeLayout)view;
    }
}
