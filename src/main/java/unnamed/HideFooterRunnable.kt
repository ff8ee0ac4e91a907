package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The holder must be a FooterViewHolder, or run throws ClassCastException. afterHide runs once the
 * layout is hidden.
 */
class HideFooterRunnable(private val holder: RecyclerView.ViewHolder, private val afterHide: () -> Unit = {}) : Runnable {
    override fun run() {
        (holder as FooterViewHolder).loadLayout.setVisibility(View.GONE)
        afterHide()
    }
}
