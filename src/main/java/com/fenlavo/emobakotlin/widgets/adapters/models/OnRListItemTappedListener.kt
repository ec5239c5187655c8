package com.fenlavo.emobakotlin.widgets.adapters.models

/**
 * Interface for RLists that will get fired when an item has been tapped
 */
fun interface OnRListItemTappedListener {
    /**
     * The item was tapped
     * @param position is the position of the item
     */
    fun itemTapped(position: Int, data: Any?)
}
