// Stand-in for SegmentedControl (segmented_control.widget.custom.android.com), which no registry serves:
// one segment, its data and the view showing it.
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column

import android.widget.TextView

class SegmentViewHolder<D> internal constructor(internal val view: TextView, val segmentData: D)
