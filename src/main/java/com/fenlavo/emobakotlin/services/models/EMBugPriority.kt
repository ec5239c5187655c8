/*
 * Bug priorities with raw values 1 to 4, shown by capitalized name and offered as selection list
 * items.
 */
package com.fenlavo.emobakotlin.services.models

import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem

enum class EMBugPriority(val rawValue: Int) {
    low(1),
    medium(2),
    high(3),
    critical(4);

    val displayName: String
        get() = this.name.capitalize()

    companion object {
        val selectionItems: MutableList<RListItemModel>
            get() = EMBugPriority.values().map {
                // The item id is the ordinal, so low gets 0 while its rawValue is 1.
                SelectionItem(it.ordinal, it.displayName, "", it)
            }.toMutableList()
    }
}
