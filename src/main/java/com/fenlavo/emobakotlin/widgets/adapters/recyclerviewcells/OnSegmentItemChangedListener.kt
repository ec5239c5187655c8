/*
 * Callback through which a changed SegmentedItem is passed to a listener.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

interface OnSegmentItemChangedListener {
    fun itemChanged(item: SegmentedItem)
}
