package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The holder must be a FooterViewHolder, or run throws ClassCastException.
 */
class HideFooterRunnable(private val holder: RecyclerView.ViewHolder) : Runnable {
    override fun run() {
        (holder as FooterViewHolder).loadLayout.setVisibility(View.GONE)
    }
}
