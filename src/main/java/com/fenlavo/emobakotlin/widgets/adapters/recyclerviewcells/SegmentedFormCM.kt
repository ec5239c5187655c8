/*
 * Form row with a title over a segmented control built from the options list, keeping the chosen
 * SegmentedItem as its value and checking it against isRequired. setupCell rebuilds the segments
 * on each bind and selects the option whose id matches selectedItem. It then swaps in a fresh
 * click listener that updates selectedItem and notifies the optional change listener. Styling,
 * including the disabled look, is applied only when EMAppConfigManager.styleConfig is non-null.
 * Both setters return this so they can be chained, and the enabled flag takes effect the next time
 * styleDidUpdate runs.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener

/**
 * selectedItem is a var because the segment click listener replaces it, and getValue reports its
 * current value.
 */
class SegmentedFormCM(
    private val title: String,
    private val options: List<SegmentedItem>,
    private var selectedItem: SegmentedItem?
) : FormRListItemModel(R.layout.item_form_segmented) {

    /**
     * While null, taps still change selectedItem but nobody is told.
     */
    private var itemChangedListener: OnSegmentItemChangedListener? = null
    /**
     * Read only in styleDidUpdate, so a change after binding shows on the next bind or style
     * update.
     */
    private var enabled: Boolean = true

    /**
     * The title is the hash, so two rows with the same title produce the same hash.
     */
    override fun getHash(): String {
       return title
    }

    /**
     * A row that is not required is always valid, and a required row is valid once any option has
     * been picked.
     */
    override fun isValid(): Boolean {
        if (isRequired && selectedItem == null) {
            return false
        }
        return true
    }

    /**
     * Returns the whole SegmentedItem, or null when nothing is selected.
     */
    override fun getValue(): Any? {
        return selectedItem
    }

    fun setEnabled(enabled: Boolean): SegmentedFormCM {
        this.enabled = enabled
        return this
    }

    fun setOnSegmentItemChangedListener(itemChangedListener: OnSegmentItemChangedListener): SegmentedFormCM {
        this.itemChangedListener = itemChangedListener
        return this
    }

    override fun styleDidUpdate(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?,
        style: EMStyleConfig
    ) {
        if (holder is ViewHolder) {
            // listPadding is given in dp and converted to pixels, then used on all four sides.
            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)

            holder.txtTitle.setTextColor(style.listSectionTextColor)
            holder.txtTitle.textSize = style.listRowFontSize

            // The selected colour fills the selected segment, colours the text of unselected ones
            // and strokes both, so unselected segments show as outlines over a transparent fill.
            val selectedColor = style.tabBarSelectedColor
            val unSelectedColor = ContextCompat.getColor(context, R.color.transparent)
            val selectedTextColor = ContextCompat.getColor(context, R.color.white)
            holder.segmentedControl.strokeWidth = 1
            holder.segmentedControl.selectedBackgroundColor = selectedColor
            holder.segmentedControl.unSelectedBackgroundColor = unSelectedColor
            holder.segmentedControl.selectedTextColor = selectedTextColor
            holder.segmentedControl.unSelectedTextColor = selectedColor
            holder.segmentedControl.selectedStrokeColor = selectedColor
            holder.segmentedControl.unSelectedStrokeColor = selectedColor
            holder.segmentedControl.notifyConfigIsChanged()
            holder.segmentedControl.isEnabled = enabled

            // Disabled styling is applied after the normal styling so it overrides the title
            // colour and background; isEnabled follows the enabled flag above.
            if (!enabled) {
                // Alpha 0.5f dims the title to half opacity.
                holder.txtTitle.setTextColor(
                    EMColorUtils.changeAlpha(
                        style.listSectionTextColor ,
                        0.5f
                    )
                )
                holder.cellContainer.setBackgroundColor(style.listRowBackgroundColorDisabled)
                holder.segmentedControl.isEnabled = false
            }
        }
        super.styleDidUpdate(holder, position, context, payload, style)
    }

    override fun setupCell(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?
    ) {
        if (holder is ViewHolder) {

            // The container gets no click handler, so taps reach only the segments.
            holder.cellContainer.setOnClickListener(null)
            holder.txtTitle.text = title

            // Segments are cleared first so a recycled holder does not keep an earlier row's
            // segments; with 3 options the column count is 3, giving one row of three.
            holder.segmentedControl.removeAllSegments()
            holder.segmentedControl.addSegments(options.map { it.label }.toList())
            holder.segmentedControl.setColumnCount(options.size)

            // Matches by id, not by instance; return@forEachIndexed only ends the current lambda
            // call, so the index == -1 check is what keeps the first match, and with no match -1
            // is passed on.
            selectedItem?.let {
                var index=-1
                options.forEachIndexed { i, data->
                    if(index==-1 && data.id==it.id){
                        index=i
                        return@forEachIndexed
                    }

                }
                holder.segmentedControl.setSelectedSegment(index)
            }

                /**
                 * Maps the tapped segment back to its item and reports the change
                 * */
                val onSegmentClickListener: OnSegmentClickListener<String> = OnSegmentClickListener { v ->
                    var selected: SegmentedItem? = null
                    // Maps the tapped segment back by label; return@forEach does not stop the
                    // loop, so the null check keeps the first option with that label.
                    options.forEach { item ->
                        if (selected == null && item.label==v.segmentData) {
                            selected = item
                            return@forEach
                        }
                    }
                    if (selected != null) {
                        selectedItem = selected
                        // The !! is needed because selected is a captured var that cannot be
                        // smart-cast.
                        itemChangedListener?.itemChanged(selected!!)
                    }
                }
            // A new lambda is created on each bind, so the listener added by an earlier bind is
            // kept on the holder and removed here.
            holder.segmentClickListener?.let { holder.segmentedControl.removeOnSegmentClickListener(it) }
            holder.segmentedControl.addOnSegmentClickListener(onSegmentClickListener)
            holder.segmentClickListener = onSegmentClickListener

            // Without a style config the enabled flag is never applied to the control.
            EMAppConfigManager.styleConfig?.let {
                styleDidUpdate(holder, position, context, payload, it)
            }
        }
        super.setupCell(holder, position, context, payload)
    }

    /**
     * Only the container's click handler is cleared; the segment listener stays until the next
     * setupCell removes it.
     */
    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.cellContainer.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    /**
     * The value is ignored; the hash always comes from the title.
     */
    override fun setHash(value: String) {
    }

    /**
     * segmentClickListener remembers the listener added by the last bind so that the next bind can
     * remove it.
     */
    open class ViewHolder(v: View) : FormRListItemModel.ViewHolder(v) {
        var txtTitle: EMTextView = v.findViewById(R.id.txtTitle)
        var segmentedControl: SegmentedControl<String> = v.findViewById(R.id.segmentedControl)
        var cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)
        var segmentClickListener: OnSegmentClickListener<String>? = null
    }
}
