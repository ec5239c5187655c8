/*
 * A form list cell for choosing one entry from a dropdown picker set up by the given builder. The
 * constructor puts the builder into single-selection mode and, when no listener is set, stores
 * each reported item in selection. getValue returns the object carried by that item rather than
 * the item itself, and isValid checks that value. Binding applies the current style config if
 * present, then configures the picker from the builder.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.dropdownpicker.DropdownPickerItem
import com.fenlavo.emobakotlin.widgets.dropdownpicker.EMDropdownPicker
import com.jaychang.srv.SimpleViewHolder

class DropdownSingleCM(private val emdpBuilder: EMDropdownPicker.EMDPBuilder) : FormRListItemModel(R.layout.item_form_dropdown) {

    private var isValid: Boolean = false
    /**
     * Null until the picker reports an item; a null report clears it again.
     */
    private var selection: DropdownPickerItem? = null

    override fun getHash(): String = emdpBuilder.labelText!!
    override fun setHash(value: String) {}

    /**
     * Null when nothing is selected or when the selected item carries no object.
     */
    override fun getValue(): Any? = selection?.`object`

    init {
        emdpBuilder.setSelectionMode(EMDropdownPicker.SelectionMode.Single)

        if (emdpBuilder.itemSelectionListener == null) {
            emdpBuilder.setOnItemSelectionListener(object : EMDropdownPicker.ItemSelectionListener {
                override fun itemSelected(item: DropdownPickerItem?) {
                    selection = item
                }
            })
        }

    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?,
                                style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.itemView.setBackgroundColor(style.listRowBackgroundColor)
            holder.ddPicker.styleDidUpdate(context, style)
        }

        super.styleDidUpdate(holder, position, context, payload, style)
    }

    override fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    override fun isValid(): Boolean {
        // For example, a value that is a SelectionItem with id -1 is invalid, while a
        // SelectionItem with id 3 or any other non-null value is valid.
        return getValue() != null && !((getValue() as? SelectionItem)?.id == -1)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {

        // Style is applied before setupFromBuilder, on every bind, so a reused holder always
        // reflects this cell's builder.
        if (holder is ViewHolder) {

            EMAppConfigManager.styleConfig?.let {
                this.styleDidUpdate(holder, position, context, payload, it)
            }

            holder.ddPicker.isInFormCell = true
            holder.ddPicker.setupFromBuilder(emdpBuilder)
        }

        super.setupCell(holder, position, context, payload)

    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {

        if (holder is ViewHolder) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    class ViewHolder(v: View) : FormRListItemModel.ViewHolder(v) {
        var ddPicker: EMDropdownPicker

        init {
            // The layout must contain a ddPicker view, or the null lookup throws when assigned to
            // this non-null property.
            ddPicker = v.findViewById(R.id.ddPicker)
        }
    }
}
