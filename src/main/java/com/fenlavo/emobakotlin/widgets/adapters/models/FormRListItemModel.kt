package com.fenlavo.emobakotlin.widgets.adapters.models

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

/**
 * This is the base class for most RListItemModel subclasses. It has an error and separator view that are configured
 * automatically on the view holder, by implementing [styleDidUpdate] and [setupCell] you can apply behaviour that is applicable to 
 * styling for all implementations of this item model without having to implement the same logic through all the different combinations.
 */
abstract class FormRListItemModel(@LayoutRes layoutResId: Int) : RListItemModel(layoutResId) {

    var isRequired = false

    /**
     * An empty string means no error, as setupCell checks.
     */
    private var errorText = ""
    var fieldName: String = ""
    var useSeparator: Boolean = true

    fun setError(error: String) {
        errorText = error
    }

    fun clearError() {
        errorText = ""
    }

    fun setFieldName(fieldName: String): FormRListItemModel {
        this.fieldName = fieldName
        return this
    }

    fun setIsRequired(required: Boolean): FormRListItemModel {
        isRequired = required
        return this
    }

    fun setUseSeparator(useSeparator: Boolean): FormRListItemModel {
        this.useSeparator = useSeparator
        return this
    }

    override fun styleDidUpdate(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?,
        style: EMStyleConfig
    ) {
        // Only holders derived from ViewHolder have the error and separator views; any other
        // holder is left unstyled.
        if (holder is ViewHolder) {
            holder.itemView.setBackgroundColor(style.listRowBackgroundColor)
            val paddingPx = EMDrawingUtils.dpToPx(context, style.listPadding)
            // Top padding is zero so the error text sits right under the field; the other sides
            // use listPadding converted from dp to px.
            holder.errorContainer.setPadding(paddingPx, 0, paddingPx, paddingPx)
            holder.separator.setBackgroundColor(style.listSeparatorColor)
        }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            // Both branches set the text so a recycled holder never shows a stale message.
            if (errorText != "") {
                holder.errorContainer.setVisible(true)
                holder.txtErrorMessage.text = errorText
            } else {
                holder.errorContainer.setVisible(false)
                holder.txtErrorMessage.text = ""
            }
            holder.separator.setVisible(useSeparator)

            // Styling runs after the visibility setup, which lets subclasses override
            // styleDidUpdate and still get the current style on the first bind.
            EMAppConfigManager.getStyleConfig()?.let { style -> styleDidUpdate(holder, position, context, payload, style) }
            
        }

    }

    /**
     * Subclass layouts must contain txtErrorMessage, separator and errorContainer, otherwise
     * findViewById fails when the holder is created.
     */
    open class ViewHolder(v: View) : SimpleViewHolder(v) {
        var txtErrorMessage: EMTextView = v.findViewById(R.id.txtErrorMessage)
        var separator: View = v.findViewById(R.id.separator)
        var errorContainer: LinearLayout = v.findViewById(R.id.errorContainer)
    }
}
