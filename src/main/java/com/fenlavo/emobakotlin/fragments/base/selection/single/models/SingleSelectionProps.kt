/*
 * Carries a single-selection screen's inputs: title, items, an optional pick callback, an optional
 * preselected item and a close-after-pick flag, true by default.
 */
package com.fenlavo.emobakotlin.fragments.base.selection.single.models

import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem

class SingleSelectionProps(
    var title: String,
    var selectionItems: List<RListItemModel>,
    var itemSelected: ((selectionItem: SelectionItem) -> Unit)? = null,
    var preselectedItem: SelectionItem? = null,
    var shouldDismissAfterSelection : Boolean = true
)
