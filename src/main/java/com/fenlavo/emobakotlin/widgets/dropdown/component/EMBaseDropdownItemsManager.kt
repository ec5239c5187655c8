/*
 * Turns a fixed list of dropdown data models into list cells for the base items manager and
 * reports taps back as selections. fetchData builds one cell per model and gives each a tap
 * handler that passes the tapped position and that model to the listener. subscribe and
 * unsubscribe are empty.
 */
package com.fenlavo.emobakotlin.widgets.dropdown.component

import android.content.Context

import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.dropdown.component.cells.EMBaseDropdownItemCellModel
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel

import java.lang.ref.WeakReference

class EMBaseDropdownItemsManager(
    context: Context,
    private val dropdownItems: List<EMBaseDropdownItemDataModel>,
    private val listener: WeakReference<DropdownItemSelectionListener>,
) : EMBaseItemsManager(context) {
    override fun fetchData() {
        setListItems(buildCells(dropdownItems))
    }

    private fun buildCells(dataList: List<EMBaseDropdownItemDataModel>): MutableList<RListItemModel> {
        return dataList
            .map { item ->
                val cellModel = item.getCellModel()
                (cellModel as EMBaseDropdownItemCellModel).setOnClickListener(
                    object : OnRListItemTappedListener {
                        override fun itemTapped(
                            position: Int,
                            data: Any?,
                        ) {
                            // The tap's data argument is ignored, and the model captured from
                            // dropdownItems is sent together with the position the list reports.
                            listener.get()?.itemSelected(position, item)
                        }
                    },
                )
            }.toMutableList()
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
    }
}
