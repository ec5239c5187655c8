/*
 * A form row for a multi-line text field in a recycler list that holds a title, placeholder and
 * value and binds them into the text-area layout. setupCell makes the row's EMEditText the
 * textField, sets up validation options, writes the value and adds a TextWatcher that copies each
 * edit back into value. unbindCell removes the watchers and drops textField, so getValue falls
 * back to the stored value. isValid checks that value through EMValidation only when the row is
 * required, and the chainable setters take effect when the row is next bound.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.EMValidation
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.EditableRListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.fenlavo.emobakotlin.widgets.controls.EMEditText.ETOptionsBuilder
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

@Suppress("unused")
class TextAreaCM(
    private val title: String?,
    private val placeholder: String? = "",
    private var value: String? = ""
): EditableRListItemModel(R.layout.item_form_text_area) {

    override var textField: EMEditText? = null
    var readOnly: Boolean = false
    private var isValid: Boolean = false
    var etOptionsBuilder: ETOptionsBuilder? = null
    /**
     * The constructor accepts a null title, but this call throws a NullPointerException when it is
     * null.
     */
    override fun getHash(): String {
        return title!!
    }

    override fun styleDidUpdate(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?,
        style: EMStyleConfig
    ) {
        // Only this row's ViewHolder is restyled; any other holder goes straight to super.
        when (holder) {
            is ViewHolder -> {
                holder.itemView.setBackgroundColor(style.listRowBackgroundColor)

                // listPadding is in dp and is converted to pixels once, then used on all four
                // sides.
                val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
                holder.cellContainer.setPadding(padding, padding, padding, padding)


                holder.txtTitle.setTextColor(style.listRowTextLabelColor)
                holder.txtTitle.textSize = style.listRowFontSize.toFloat()



                holder.etValue.setTextColor(style.listRowTextTitleColor)
                holder.etValue.textSize = style.listRowFontSize.toFloat()

                holder.etValue.setHintTextColor(style.listSectionPlaceholderTextColor)

            }
        }
        super.styleDidUpdate(holder, position, context, payload, style)
    }

    class ViewHolder(v: View) : FormRListItemModel.ViewHolder(v) {
        var txtTitle: EMTextView = v.findViewById(R.id.txtTitle)
        var etValue: EMEditText = v.findViewById(R.id.etValue)
        var cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)

    }

    fun setETOptionsBuilder( etOptionsBuilder: ETOptionsBuilder? = null): TextAreaCM {
        this.etOptionsBuilder = etOptionsBuilder
        return this
    }

    fun setInReadOnlyMode(readOnly: Boolean): TextAreaCM {
        this.readOnly = readOnly
        return this
    }
    override fun setHash(value: String) {

    }

    override fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    /**
     * A non-required row is always valid. A required row passes the stored, untrimmed value and
     * etOptionsBuilder to EMValidation, and that builder is null until one is set or setupCell
     * creates it.
     */
    override fun isValid(): Boolean {
        return if (!isRequired) {
            true
        }
        else if ((isRequired) &&
            (EMValidation.validateValueForEMEditText(
                this.etOptionsBuilder,
                this.value
            ).isValid)
        ){
            true
        }
        else {
            false
        }
    }

    /**
     * Reads the bound field; until setupCell has bound one and after unbindCell it falls back to
     * value, which the watcher keeps in sync with the user's edits.
     */
    override fun getValue(): Any? {
        return this.textField?.`val`() ?: value?.trim { it <= ' ' }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        when (holder) {
            is ViewHolder -> {
                // A click listener left by an earlier binding of the same recycled view is
                // cleared.
                holder.itemView.setOnClickListener(null)
                this.textField = holder.etValue
                // A titled row shows the title again on a recycled view that hid it.
                if (!title.isNullOrEmpty()) {
                    holder.txtTitle.text = title
                    holder.txtTitle.setVisible(true)
                } else {
                    holder.txtTitle.setVisible(false)
                }
                // A given builder gets this row's fieldName and isRequired on every bind. With no
                // builder and a required row, a new builder is created and kept for isValid. With
                // neither, the field is not set up from a builder.
                if (etOptionsBuilder != null) {
                    etOptionsBuilder!!.setFieldName(fieldName).setIsRequired(isRequired)
                    holder.etValue.setupFromBuilder(etOptionsBuilder!!)
                } else if (this.isRequired) {
                    etOptionsBuilder = ETOptionsBuilder().setFieldName(fieldName).setIsRequired(isRequired)
                    holder.etValue.setupFromBuilder(etOptionsBuilder!!)
                }
                // A blank value is still written to the field, so text from a recycled view does
                // not remain in this row.
                holder.etValue.setText(value ?: "")
                // A null or whitespace-only placeholder leaves the field's current hint unchanged.
                if (!placeholder?.trim { it <= ' ' }.isNullOrEmpty()) {
                    holder.etValue.hint = placeholder
                }
                // The listener is added after setText, so writing the initial value does not run
                // it. Clearing the listeners in unbindCell stops a recycled field from writing
                // into this model.
                holder.etValue.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        this@TextAreaCM.value = p0.toString()
                    }

                    override fun beforeTextChanged(
                        target: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        target: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}
                })

                // Read-only mode is applied here only, so setInReadOnlyMode after binding shows
                // nothing until the row is bound again.
                holder.etValue.isEnabled = !readOnly

                // When no style config is loaded, the field keeps its layout defaults.
                val styleConfig = EMAppConfigManager.styleConfig;
                if(styleConfig != null) {
                    styleDidUpdate(holder, position, context, payload, styleConfig);
                }
            }
        }



        super.setupCell(holder, position, context, payload)
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        when(holder) {
            is ViewHolder -> {
                holder.itemView.setOnClickListener(null)
                holder.etValue.clearTextChangedListeners()
                // The identity check drops textField only if it still points to this holder's
                // field. A row that is already bound to another holder keeps its current field.
                if (this.textField === holder.etValue) {
                    this.textField = null
                }
            }
        }
    }

    /**
     * Every cell view is wrapped in this row's ViewHolder, so the ViewHolder branches in setupCell
     * and styleDidUpdate match.
     */
    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(
            cellView
        )
    }


}
