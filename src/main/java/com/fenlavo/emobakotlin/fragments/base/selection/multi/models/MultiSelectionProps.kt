/*
 * Carries the title, the selectable items, an optional result callback and an optional preselected
 * list for the multi-selection modal.
 */
package com.fenlavo.emobakotlin.fragments.base.selection.multi.models

import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.MultiSelectionItem

class MultiSelectionProps(
    var title: String,
    var selectionItems: List<MultiSelectionItem>,
    var itemsSelected: ((selectedItems: List<MultiSelectionItem>) -> Unit)? = null,
    var preselectedItems: List<MultiSelectionItem>? = null
)
