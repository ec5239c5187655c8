// Stand-in for SegmentedControl (segmented_control.widget.custom.android.com), which no registry serves: a row
// (or grid of columnCount columns) of segments showing their data's text; a tap selects the segment and is
// reported to the listeners, unless the control is disabled.
package segmented_control.widget.custom.android.com.segmentedcontrol

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener

class SegmentedControl<D> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    // Colours and stroke (px); notifyConfigIsChanged applies changes to them.
    var strokeWidth = 2
    var selectedBackgroundColor = ACCENT
    var unSelectedBackgroundColor = Color.TRANSPARENT
    var selectedTextColor = Color.WHITE
    var unSelectedTextColor = ACCENT
    var selectedStrokeColor = ACCENT
    var unSelectedStrokeColor = ACCENT

    private val segments = mutableListOf<SegmentViewHolder<D>>()
    private val listeners = mutableListOf<OnSegmentClickListener<D>>()
    /** 0 puts every segment on one row. */
    private var columnCount = 0
    private var selected = -1

    init {
        orientation = VERTICAL
    }

    fun addSegments(data: List<D>) {
        data.forEach { item ->
            val view = TextView(context).apply {
                text = item.toString()
                gravity = Gravity.CENTER
                setPadding(16, 16, 16, 16)
            }
            val segment = SegmentViewHolder(view, item)
            view.setOnClickListener { segmentClicked(segment) }
            segments.add(segment)
        }
        layoutSegments()
    }

    fun removeAllSegments() {
        segments.clear()
        selected = -1
        layoutSegments()
    }

    fun setColumnCount(columnCount: Int) {
        this.columnCount = columnCount
        layoutSegments()
    }

    /** Selects without telling the listeners; -1 selects none. */
    fun setSelectedSegment(index: Int) {
        selected = index
        notifyConfigIsChanged()
    }

    fun addOnSegmentClickListener(listener: OnSegmentClickListener<D>) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeOnSegmentClickListener(listener: OnSegmentClickListener<D>) {
        listeners.remove(listener)
    }

    fun notifyConfigIsChanged() {
        segments.forEachIndexed { i, segment ->
            val isSelected = i == selected
            segment.view.setTextColor(if (isSelected) selectedTextColor else unSelectedTextColor)
            segment.view.background = GradientDrawable().apply {
                setColor(if (isSelected) selectedBackgroundColor else unSelectedBackgroundColor)
                setStroke(strokeWidth, if (isSelected) selectedStrokeColor else unSelectedStrokeColor)
            }
        }
    }

    private fun layoutSegments() {
        removeAllViews()
        val perRow = if (columnCount > 0) columnCount else maxOf(1, segments.size)
        segments.chunked(perRow).forEach { row ->
            val rowView = LinearLayout(context)
            row.forEach { segment ->
                (segment.view.parent as? ViewGroup)?.removeView(segment.view)
                rowView.addView(segment.view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(rowView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        notifyConfigIsChanged()
    }

    private fun segmentClicked(segment: SegmentViewHolder<D>) {
        if (!isEnabled) return
        setSelectedSegment(segments.indexOf(segment))
        listeners.toList().forEach { it.onSegmentClick(segment) }
    }

    private companion object {
        val ACCENT = Color.rgb(30, 136, 229)
    }
}
