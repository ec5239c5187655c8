/*
 * Callback contract through which EMSelectionItemsManager reports a tapped item to its screen.
 */
package com.fenlavo.emobakotlin.fragments.base.selection.single

import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem

interface EMItemSelectionFragmentView {
    fun itemSelected(selectedItem: SelectionItem)
}
