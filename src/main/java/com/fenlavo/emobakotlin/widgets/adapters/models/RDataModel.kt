package com.fenlavo.emobakotlin.widgets.adapters.models

import java.util.Locale

/**
 * A datamodel is the raw data that a cell model is based on
 * For example on a list of books, a datamodel could be of type Book
 * where the Book class could have properties: title, author, released, category, price
 * While a cell model, based on a Book DataModel could have properties: title, author and released
 * In such a case the source data (the DataModel) is of type Book and the representation
 * of that data in a list (the CellModel) is of a different type.
 */
abstract class RDataModel {

    abstract fun getHash(): String
    abstract fun setHash(value: String)
    abstract fun getCellModel(): RListItemModel
    open fun getSectionName(): String {
        return ""
    }

    open fun getSortKey(): String {
        return getSectionName()
    }

    /**
     * Returns true when this item sorts at or after the given item. It returns false when the item
     * has no data model.
     */
    open fun sortPredicate(item: RListItemModel): Boolean {
        val v1 = getSortKey().toSortableValue()

        val v2 = (item.dataModel?.getSortKey())?.toSortableValue() ?: return false

        // Plain string comparison after normalising, so "New York" and "newyork" compare as equal.
        return v1 >= v2
    }

    // Lowercases the value and strips all whitespace
    fun String.toSortableValue(): String {
        // Uses the default locale, so the results can differ between devices with different locale
        // settings.
        val lower = lowercase(Locale.getDefault())
        val exp = "\\s".toRegex()
        return lower.replace(exp, "")
    }
}
