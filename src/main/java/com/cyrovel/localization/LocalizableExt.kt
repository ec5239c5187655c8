/*
 * Builds selection rows for the supported languages in map order; for example, index 0 is en-US,
 * with its localized name as text and "en-US" as the last argument.
 */
package com.cyrovel.localization

import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem

fun LocalizableLanguages.getSelectionItems(): MutableList<RListItemModel> {
    return this.localizableLanguages.entries.mapIndexed { number, languages ->

        SelectionItem(
            number,
            OenoflowLocalizer.shared.stringForLocalizerKey(languages.value),
            "",
            languages.key
        )
    }.toMutableList()
}
