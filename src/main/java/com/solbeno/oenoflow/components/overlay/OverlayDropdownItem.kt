/*
 * Base for rows in an overlay dropdown list: each row accepts a tap listener and returns the row
 * to display, and supplies a string used to order the rows.
 */
package com.solbeno.oenoflow.components.overlay

import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RDataModel
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel

abstract class OverlayDropdownItem(layoutResId: Int, dataModel: RDataModel? = null) : RListItemModel(layoutResId, dataModel) {
    abstract fun setOnClickAction(listener: OnRListItemTappedListener): OverlayDropdownItem
    abstract fun getSortKey(): String
}
