/*
 * Binds a read-only form row that shows a title and a text value, with an optional separator, a
 * disabled look and a label color override. setupCell fills the views and attaches this model's
 * single watcher, which copies the displayed text back into value. It then applies the current
 * style, followed by the label override and the separator visibility. unbindCell removes the
 * watcher again, and styleDidUpdate draws the default colors first with the disabled colors on
 * top.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

class TextViewCM(var title: String, var value: String? = "", val useSeparator : Boolean = false) : RListItemModel(R.layout.item_form_text_view) {

    /**
     * Read in styleDidUpdate, so a change shows only at the next bind or style update.
     */
    var disabled: Boolean = false
    /**
     * A color resource id, resolved with ContextCompat in setupCell.
     */
    var overrideLabelColor: Int? = null

    // The hash is always derived from the title
    override fun getHash(): String = title
    /**
     * The new value is ignored, so the hash always matches the title.
     */
    override fun setHash(value: String) {}

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            val pad = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(pad, pad, pad, pad)
            holder.txtTitle.setTextColor(style.listRowTextLabelColor)
            holder.txtTitle.setTextSize(style.listRowFontSize)
            holder.txtValue.setTextColor(style.listRowTextTitleColor)
            holder.txtValue.setTextSize(style.listRowFontSize)
            holder.separator.setBackgroundColor(style.listSeparatorColor)

            // Disabled colors are set after the defaults so they replace them. The value text
            // keeps its normal color.
            if (this.disabled) {
                holder.cellContainer.setBackgroundColor(style.listRowBackgroundColorDisabled)
                holder.txtTitle.setTextColor(style.listRowTextColorDisabled)
            }
        }
    }

    /**
     * Returns this so it can be chained after construction.
     */
    fun setOverrideLabelColor(overrideLabelColor: Int): TextViewCM {
        this.overrideLabelColor = overrideLabelColor
        return this
    }

    /**
     * Returns this so it can be chained after construction.
     */
    fun setDisabled(disabled: Boolean): TextViewCM {
        this.disabled = disabled
        return this
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        // A null value shows no text, so a reused holder keeps nothing from an earlier row.
        if (holder is TextViewCM.ViewHolder) {
            val item = holder
            item.cellContainer.setOnClickListener(null)
            if (title != "") {
                item.txtTitle.text = title
                item.txtTitle.setVisible(true)
            } else {
                item.txtTitle.setVisible(false)
            }

            item.txtValue.setText(value ?: "")

            // Removing first keeps the same watcher instance from being attached twice when this
            // model is bound again to a view it already watches.
            item.txtValue.removeTextChangedListener(textWatcher)
            // Added after setText, so the initial text does not come back through the watcher.
            item.txtValue.addTextChangedListener(textWatcher)

            val styleConfig = EMAppConfigManager.getStyleConfig()
            if (styleConfig != null) {
                styleDidUpdate(holder, position, context, payload, styleConfig)
            }

            // Applied after styleDidUpdate, so the override wins over both the style's label color
            // and the disabled label color.
            if (this.overrideLabelColor != null) {
                holder.txtTitle.setTextColor(ContextCompat.getColor(context, this.overrideLabelColor!!))
            }

            // Set on every bind, so a recycled holder hides the separator unless this row asks for
            // it.
            item.separator.setVisible(this.useSeparator)
        }
    }

    /**
     * This row's watcher is removed here, so a recycled view does not keep it alongside the
     * next row's.
     */
    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.itemView.setOnClickListener(null)
            holder.txtValue.removeTextChangedListener(textWatcher)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    /**
     * There is one instance per model, so setupCell and unbindCell can remove exactly this watcher
     * by reference.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            value = s.toString()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }


    /**
     * Nested rather than inner, so it holds no model reference; it looks up the four views once
     * per inflated row.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        var txtTitle: EMTextView
        var txtValue: EMTextView
        var cellContainer: RelativeLayout
        var separator: View


        init {
            txtTitle = v.findViewById(R.id.txtTitle)
            txtValue = v.findViewById(R.id.txtValue)
            separator = v.findViewById(R.id.separator)
            cellContainer = v.findViewById(R.id.cellContainer)
        }
    }
}
