/*
 * Holds references to the child views of app list rows so an adapter can bind them without
 * repeated lookups. InflatedViewHolder inflates the layout before either constructor runs, and
 * each constructor then fills only the fields that its layout provides. The three-argument
 * constructor picks a set of IDs by viewType, while the two-argument one reads a different set of
 * IDs, including state, dMButton and removeBtn. All fields are lateinit, so reading one that the
 * chosen constructor or branch did not assign throws UninitializedPropertyAccessException.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.mirino.appstore.R
import com.mirino.appstore.view.CircularProgressBar
import com.makeramen.roundedimageview.RoundedImageView

class AppListViewHolder : InflatedViewHolder {

    /**
     * Assigned only in the item_app_list branch, as are rankPosition and line.
     */
    lateinit var rankIcon: ImageView
    lateinit var rankPosition: TextView
    lateinit var icon: RoundedImageView
    /**
     * Assigned only for item_app_list_search_result.
     */
    lateinit var platform: TextView
    lateinit var name: TextView
    lateinit var type: TextView
    lateinit var size: TextView
    lateinit var reason: TextView
    lateinit var body: FrameLayout
    lateinit var btnDownload: TextView
    /**
     * Both constructors fill this, but from different IDs: circle_download_app_list in the
     * three-argument one and circular_progress in the two-argument one.
     */
    lateinit var cProgressBar: CircularProgressBar
    lateinit var sProgressBar: TextView
    lateinit var indicator: ImageView
    lateinit var line: View

    /**
     * Only the two-argument constructor sets this, from type_app_list, the same ID that the other
     * constructor stores in type.
     */
    lateinit var state: TextView
    lateinit var dMButton: LinearLayout
    lateinit var removeBtn: TextView

    /**
     * viewType decides which IDs are looked up, while layout decides what is inflated. A
     * viewType matching no branch leaves every field unset. Each cast throws if the inflated
     * layout lacks the ID or holds another view type there.
     */
    constructor(layout: Int, parent: ViewGroup, viewType: Int) : super(layout, parent) {
        when (viewType) {
            R.layout.item_app_list -> {
                rankIcon = itemView.findViewById(R.id.icon_rank_app_list) as ImageView
                rankPosition = itemView.findViewById(R.id.ranking_position_app_list) as TextView
                icon = itemView.findViewById(R.id.icon_app_list) as RoundedImageView
                name = itemView.findViewById(R.id.appName_app_list) as TextView
                type = itemView.findViewById(R.id.type_app_list) as TextView
                size = itemView.findViewById(R.id.size_app_list) as TextView
                reason = itemView.findViewById(R.id.reason_app_list) as TextView
                body = itemView.findViewById(R.id.body_app_list) as FrameLayout
                btnDownload = itemView.findViewById(R.id.btn_download_app_list) as TextView
                cProgressBar = itemView.findViewById(R.id.circle_download_app_list) as CircularProgressBar
                sProgressBar = itemView.findViewById(R.id.progress_download_app_list) as TextView
                indicator = itemView.findViewById(R.id.indicator_download_app_list) as ImageView
                // Kept as a plain View, so no cast is needed here.
                line = itemView.findViewById(R.id.line)
            }
            // Same lookups as item_app_list minus the rank views and line; viewType 1500 takes
            // this branch as well.
            R.layout.item_app_list_without_number, 1500 -> {
                icon = itemView.findViewById(R.id.icon_app_list) as RoundedImageView
                name = itemView.findViewById(R.id.appName_app_list) as TextView
                type = itemView.findViewById(R.id.type_app_list) as TextView
                size = itemView.findViewById(R.id.size_app_list) as TextView
                reason = itemView.findViewById(R.id.reason_app_list) as TextView
                body = itemView.findViewById(R.id.body_app_list) as FrameLayout
                btnDownload = itemView.findViewById(R.id.btn_download_app_list) as TextView
                cProgressBar = itemView.findViewById(R.id.circle_download_app_list) as CircularProgressBar
                sProgressBar = itemView.findViewById(R.id.progress_download_app_list) as TextView
                indicator = itemView.findViewById(R.id.indicator_download_app_list) as ImageView
            }
            // Adds platform on top of the unranked set.
            R.layout.item_app_list_search_result -> {
                icon = itemView.findViewById(R.id.icon_app_list) as RoundedImageView
                name = itemView.findViewById(R.id.appName_app_list) as TextView
                platform = itemView.findViewById(R.id.platform_app_list) as TextView
                type = itemView.findViewById(R.id.type_app_list) as TextView
                size = itemView.findViewById(R.id.size_app_list) as TextView
                reason = itemView.findViewById(R.id.reason_app_list) as TextView
                body = itemView.findViewById(R.id.body_app_list) as FrameLayout
                btnDownload = itemView.findViewById(R.id.btn_download_app_list) as TextView
                cProgressBar = itemView.findViewById(R.id.circle_download_app_list) as CircularProgressBar
                sProgressBar = itemView.findViewById(R.id.progress_download_app_list) as TextView
                indicator = itemView.findViewById(R.id.indicator_download_app_list) as ImageView
            }
        }
    }

    /**
     * Used for a layout with its own IDs; type, size, body, platform, line and the rank fields
     * stay unassigned here.
     */
    constructor(layout: Int, parent: ViewGroup) : super(layout, parent) {
        icon = itemView.findViewById(R.id.icon_app_list) as RoundedImageView
        name = itemView.findViewById(R.id.appName_app_list) as TextView
        state = itemView.findViewById(R.id.type_app_list) as TextView
        reason = itemView.findViewById(R.id.reason_app_list) as TextView
        // Here btnDownload reads text_btn instead of btn_download_app_list.
        btnDownload = itemView.findViewById(R.id.text_btn) as TextView
        // Only this constructor sets dMButton; the three-argument one never assigns it.
        dMButton = itemView.findViewById(R.id.middle_layout) as LinearLayout
        cProgressBar = itemView.findViewById(R.id.circular_progress) as CircularProgressBar
        sProgressBar = itemView.findViewById(R.id.string_progress) as TextView
        indicator = itemView.findViewById(R.id.inner_image) as ImageView
        removeBtn = itemView.findViewById(R.id.remove_task) as TextView
    }

}
