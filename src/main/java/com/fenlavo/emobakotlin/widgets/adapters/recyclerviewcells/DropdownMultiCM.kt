/*
 * A form list cell that lets the user pick several entries from a dropdown picker set up by the
 * given builder. The constructor puts the builder into multi-selection mode and, when the builder
 * has no itemSelectionListener, installs a listener that stores each reported list in
 * selectedItems, which getValue returns and isValid checks. Each bind applies the current style
 * config if one exists, then configures the picker view from that same builder. The cell's hash is
 * the builder's label text.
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

class DropdownMultiCM(private val emdpBuilder: EMDropdownPicker.EMDPBuilder) : FormRListItemModel(R.layout.item_form_dropdown) {

    private var isValid: Boolean = false

    /**
     * Stays null until the picker reports a selection, and only this class can assign it.
     */
    var selectedItems: List<DropdownPickerItem>? = null
        private set

    override fun getValue(): Any? = selectedItems

    init {
        emdpBuilder.setSelectionMode(EMDropdownPicker.SelectionMode.Multi)

        // If the builder already has a listener, this cell never receives selections, so
        // selectedItems stays null and isValid returns false.
        if (emdpBuilder.itemSelectionListener == null) {
            emdpBuilder.setOnItemMultiSelectionListener(object : EMDropdownPicker.ItemMultiSelectionListener {
                override fun itemsSelected(items: List<DropdownPickerItem>) {
                    selectedItems = items
                }
            })
        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {

        // Only this cell's own ViewHolder gets the row background and picker styling; the base
        // class styles every holder.
        if (holder is DropdownMultiCM.ViewHolder) {
            holder.itemView.setBackgroundColor(style.listRowBackgroundColor)
            holder.ddPicker.styleDidUpdate(context, style)
        }

        super.styleDidUpdate(holder, position, context, payload, style)
    }

    /**
     * labelText is asserted non-null, so a builder without a label throws here.
     */
    override fun getHash(): String = emdpBuilder.labelText!!
    override fun setHash(value: String) {}

    override fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    override fun isValid(): Boolean {
        // The value is a list, so the SelectionItem cast yields null and validity means only that
        // a non-empty selection was reported.
        return !selectedItems.isNullOrEmpty() && !((getValue() as? SelectionItem)?.id == -1)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {

        // Styling runs before setupFromBuilder, and both run on every bind, so a recycled holder
        // is fully reconfigured from this cell's builder.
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
            // The item_form_dropdown layout must contain a ddPicker view, or assigning the null
            // lookup to this non-null property throws.
            ddPicker = v.findViewById(R.id.ddPicker)
        }
    }
}
