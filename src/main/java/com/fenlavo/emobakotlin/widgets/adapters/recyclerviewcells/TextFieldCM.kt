/*
 * Binds a form row with a title and an editable text field, keeps the typed text in value, and
 * checks that text against the row's required flag. setupCell links this model to the holder's
 * edit text, applies or creates the options builder, fills in text and hint, adds a watcher that
 * copies each edit into value, and then applies the current style. unbindCell removes the watchers
 * and unlinks the edit text. Between those calls getValue reads the live field.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.EMValidation
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.EditableRListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

class TextFieldCM(var title: String,
                  var placeholder: String? = "",
                  var value: String? = ""
                  ) : EditableRListItemModel(R.layout.item_form_text_field) {

    /**
     * Passed to the edit text in setupCell and to validation in isValid. setupCell overwrites its
     * field name and required flag, and creates one for a required row that has none.
     */
    var etOptionsBuilder : EMEditText.ETOptionsBuilder? = null
    /**
     * Backs the textField property: set in setupCell and cleared in unbindCell.
     */
    private var editText: EMEditText? = null

    // The hash is always derived from the title
    override fun getHash(): String = title
    /**
     * The new value is ignored, so the hash always matches the title.
     */
    override fun setHash(value: String) {}

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setETOptionsBuilder(etOptionsBuilder : EMEditText.ETOptionsBuilder? = null) : TextFieldCM {
        this.etOptionsBuilder = etOptionsBuilder
        return this
    }

    /**
     * A row that is not required passes with any value. A required row passes only when the stored
     * value validates against the options builder, which is still null if none was set and
     * setupCell has not run.
     */
    override fun isValid(): Boolean {
        if (!isRequired) {
            return true
        }

        if (isRequired) {
            val result = EMValidation.validateValueForEMEditText(this.etOptionsBuilder, value)
            if (result.isValid) {
                return true
            }
        }

        return false
    }

    override var textField: EMEditText?
        get() {
            return editText
        }
        set(value) {
            editText = value
        }

    /**
     * Reads the bound EMEditText; until setupCell has run and after unbindCell it falls back to the
     * value property, which the watcher keeps in sync with the user's edits.
     */
    override fun getValue(): Any? {
        return textField?.`val`() ?: value?.trim { it <= ' ' }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            holder.itemView.setOnClickListener(null)
            // Points getValue at the live edit text until unbindCell.
            textField = holder.etValue

            // An empty title hides the title view; a non-empty title makes it visible again on a
            // reused holder.
            if (title != "") {
                holder.txtTitle.text = title
                holder.txtTitle.setVisible(true)
            } else {
                holder.txtTitle.setVisible(false)
            }

            // The field name and required flag are copied into the builder on every bind, so later
            // changes to them reach the edit text.
            if (etOptionsBuilder != null) {
                etOptionsBuilder?.setFieldName(fieldName)
                etOptionsBuilder?.setIsRequired(isRequired)
                holder.etValue.setupFromBuilder(etOptionsBuilder!!)
            } else if (isRequired) {
                etOptionsBuilder = EMEditText.ETOptionsBuilder()
                        .setFieldName(fieldName)
                        .setIsRequired(isRequired)
                holder.etValue.setupFromBuilder(etOptionsBuilder!!)
            }

            // The hint is only set when it contains more than whitespace; the text always follows
            // value, so a reused edit text never keeps another row's text.
            holder.etValue.setText(value)

            if (!placeholder?.trim { it <= ' ' }.isNullOrEmpty()) {
                holder.etValue.setHint(placeholder)
            }

            // Added after setText, so the initial text does not pass through this watcher. Each
            // edit stores the raw, untrimmed text, which getValue trims only on its fallback path.
            holder.etValue.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    value = s.toString()
                }
            })

            val styleConfig = EMAppConfigManager.getStyleConfig()
            if (styleConfig != null) {
                styleDidUpdate(holder, position, context, payload, styleConfig)
            }
        }

        // Called for every holder type, after this class's own binding.
        super.setupCell(holder, position, context, payload)
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.itemView.setOnClickListener(null)
            // Removes the watcher added in setupCell, so a recycled edit text stops writing into
            // this model's value.
            holder.etValue.clearTextChangedListeners()
            // Unlinks only if the field still belongs to this holder, so a newer binding of this
            // model to another holder is kept.
            if (textField === holder.etValue) {
                textField = null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }


    /**
     * An inner class, so each holder keeps a reference to the model that created it.
     */
    inner class ViewHolder(v: View) : FormRListItemModel.ViewHolder(v) {
        var txtTitle: EMTextView
        var etValue: EMEditText
        var cellContainer: RelativeLayout

        init {
            txtTitle = v.findViewById(R.id.txtTitle)
            etValue = v.findViewById(R.id.etValue)
            cellContainer = v.findViewById(R.id.cellContainer)
        }
    }

    /**
     * Padding is converted from dp to pixels and applied to all four sides. The title takes the
     * label color, and the field takes the title color, with the placeholder color for its hint.
     */
    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.itemView.setBackgroundColor(style.listRowBackgroundColor)
            val pad = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(pad, pad, pad, pad)
            holder.txtTitle.setTextColor(style.listRowTextLabelColor)
            holder.txtTitle.setTextSize(style.listRowFontSize)
            holder.etValue.setTextColor(style.listRowTextTitleColor)
            holder.etValue.setTextSize(style.listRowFontSize)
            holder.etValue.setHintTextColor(style.listSectionPlaceholderTextColor)
        }

        super.styleDidUpdate(holder, position, context, payload, style)
    }
}
