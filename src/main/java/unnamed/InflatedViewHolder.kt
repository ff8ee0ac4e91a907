/*
 * Inflates the given layout with the parent's LayoutInflater, without attaching it, and uses the
 * result as the holder's itemView.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

open class InflatedViewHolder(layout: Int, parent: ViewGroup) :
        RecyclerView.ViewHolder((parent.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(layout, parent, false)) {
}
