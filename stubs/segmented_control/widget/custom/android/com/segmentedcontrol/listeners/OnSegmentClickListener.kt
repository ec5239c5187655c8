// Stand-in for SegmentedControl (segmented_control.widget.custom.android.com), which no registry serves:
// told of each tap on a segment.
package segmented_control.widget.custom.android.com.segmentedcontrol.listeners

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder

fun interface OnSegmentClickListener<D> {
    fun onSegmentClick(segmentViewHolder: SegmentViewHolder<D>)
}
