package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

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

/**
 * A widget which shows an labelled text field & button.
 *
 * @param title The label next to the input field.
 * @param placeholder Placeholder text for the input field
 * @param value The initial text of the input field
 * @param inputType The InputType for this input field (e.g. numeric, text, etc)
 * @param buttonLabel The label of the button
 * @param buttonColor The custom color of the button
 * @param buttonCallback Button on-click callback
 * @param showButton Boolean value to show/hide button
 */
class TextFieldButtonCM(var title: String,
                        var placeholder: String? = "",
                        @get:JvmName("getTextValue") var value: String? = "",
                        var inputType: Int = InputType.TYPE_CLASS_TEXT,
                        var buttonLabel: String? = "",
                        var buttonColor: Int? = null,
                        var buttonCallback: (() -> Unit)?,
                        var showButton: Boolean? = true
) : EditableRListItemModel(R.layout.item_form_text_button_field) {
    var etOptionsBuilder: EMEditText.ETOptionsBuilder? = null
    private var validState: Boolean = false
    override var textField: EMEditText? = null
    
    /**
     * Builds the EMEditText with the builder pattern.
     *
     * @return This cell, for chaining.
     */
    fun setETOptionsBuilder(etOptionsBuilder: EMEditText.ETOptionsBuilder? = null): TextFieldButtonCM {
        this.etOptionsBuilder = etOptionsBuilder
        return this
    }
    
    /**
     * Sets the valid state (Used by Forms)
     *
     * @param isValid Boolean value to set the valid state.
     */
    override fun setValid(isValid: Boolean) { this.validState = isValid }
    
    // Only required fields are validated
    override fun isValid(): Boolean {
        // A field that is not required is always valid, even when empty. Required fields are
        // checked against the current value, which the text watcher keeps in sync. The validState
        // set by setValid is not consulted here.
        return !isRequired ||
                (isRequired && EMValidation.validateValueForEMEditText(etOptionsBuilder, value).isValid)
    }
    
    /**
     * Rows are identified by their title, so two rows with the same title share a hash.
     */
    override fun getHash(): String { return title ?: "" }
    
    // Returns the current text of the EMEditText
    override fun getValue(): Any? {
        // This reads the live EditText; until setupCell has bound a view and after unbindCell it
        // falls back to the cached value, which isValid() also uses.
        return textField?.`val`() ?: value?.trim { it <= ' ' }
    }
    
    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            this.apply {
                holder.itemView.apply {
                    // Reset onClickListener
                    setOnClickListener(null)
                }
                holder.apply {
                    // Set the textField value
                    textField = holder.etValue
                    
                    // Add the title to the TextView
                    // A titled row shows the title again on a recycled view that hid it.
                    if (title != "") {
                        txtTitle!!.text = title
                        txtTitle.setVisible(true)
                    } else
                        txtTitle.setVisible(false)
                    
                    // Prepare the EMEditText
                    val localBuilder = etOptionsBuilder
                    
                    // A caller-supplied builder is always overwritten with this cell's field name
                    // and required flag, so those two settings cannot diverge from the model.
                    if (localBuilder != null) {
                        localBuilder.setFieldName(fieldName)
                        localBuilder.setIsRequired(isRequired)
                        holder.etValue.setupFromBuilder(localBuilder)
                    }
                    else {
                        // Required fields get a default builder
                        if (isRequired) {
                            // The default builder is kept in etOptionsBuilder, so isValid() later
                            // validates against the same field name and required flag. Later binds
                            // then take the builder branch above.
                            etOptionsBuilder = EMEditText.ETOptionsBuilder()
                                .setFieldName(fieldName)
                                .setIsRequired(isRequired)
        
                            etValue.setupFromBuilder(etOptionsBuilder!!)
                        }
                    }
                    
                    // Add the default text
                    if (value != null)
                        // The text is set unconditionally whenever value is non-null. This
                        // replaces text left over from whichever model previously used this
                        // recycled view.
                        holder.etValue.setText(value)
                    
                    // Add the hint
                    if (placeholder != "")
                        // The hint is only set when placeholder differs from "". A null
                        // placeholder also reaches this assignment.
                        holder.etValue.hint = placeholder
                    
                    // Input Type
                    holder.etValue.inputType = inputType
                    
                    // Button
                    // Hide the button
                    if (showButton == false) {
                        // The button is hidden only when showButton is explicitly false. A null
                        // showButton shows it.
                        txtButton.setVisible(false)
                    }
                    else {
                        // Set the button label
                        if (buttonLabel != null) {
                            txtButton.text = buttonLabel
                        }
                        
                        // Button style
                        txtButton.setTextColor(ContextCompat.getColor(context, buttonColor ?: R.color.white))
                        
                        // Add the onClick listener
                        txtButton.setOnClickListener {
                            if (buttonCallback != null) {
                                // The callback is read at click time, so a callback assigned after
                                // binding is still the one that runs.
                                buttonCallback!!()
                            }
                        }
                    }
                    
                    // Change the text value whenever the user changes it in the EditText
                    etValue.addTextChangedListener(object : TextWatcher{
                        override fun afterTextChanged(s: Editable?) {
                            // The typed text is written back into value, so a rebind after
                            // scrolling restores what the user entered rather than the initial
                            // text.
                            value = s.toString()
                        }
                        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    })
                }
                
                // Update the styles
                EMAppConfigManager.styleConfig?.let {
                    // Styles are applied after the content so they override colors and sizes from
                    // the layout. They are skipped while no style config is loaded.
                    styleDidUpdate(holder, position, context, payload, it)
                }
            }
        }
        // The superclass runs after this cell's setup and styling, even when the holder is not
        // this cell's ViewHolder.
        super.setupCell(holder, position, context, payload)
    }
    
    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.apply {
                itemView.apply {
                    setOnClickListener(null)
                }
                txtButton.setOnClickListener(null)
                // Cells are recycled, so every TextWatcher added in setupCell has to be removed
                // here. If it stays, typing in a reused row would also overwrite the value of the
                // model that was bound to that row earlier.
                holder.etValue.clearTextChangedListeners()
            }
            if (textField === holder.etValue) {
                textField = null
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }
    
    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.itemView.run {
                // Row background
                setBackgroundColor(style.listRowBackgroundColor)
                
                // Listbox padding
                val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
                holder.cellContainer.setPadding(padding, padding, padding, padding)
                
                holder.txtTitle.apply {
                    setTextColor(style.listSectionTextColor)
                    textSize = style.listRowFontSize
                }
                
                holder.etValue.apply {
                    setTextColor(style.listSectionTextColor)
                    textSize = style.listRowFontSize
                    setHintTextColor(style.listSectionPlaceholderTextColor)
                }
            }
        }
        super.styleDidUpdate(holder, position, context, payload, style)
    }
    
    /**
     * Writes are ignored because the hash always comes from the title.
     */
    override fun setHash(value: String) {
        // Not used; the hash is derived from the title
    }
    
    // ---------------------------------------------------------------------------------------------
    // # REGION ViewHolder
    // ---------------------------------------------------------------------------------------------
    
    inner class ViewHolder(v: View) : FormRListItemModel.ViewHolder(v) {
        var txtTitle : EMTextView = v.findViewById(R.id.txtTitle)
        var etValue: EMEditText = v.findViewById(R.id.etValue)
        var txtButton: EMTextView = v.findViewById(R.id.txtButton)
        var cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)
    }
}
