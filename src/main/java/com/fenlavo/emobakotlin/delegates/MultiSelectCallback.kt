/*
 * Delivers the selected CheckableItem objects to an implementer in one list.
 */
package com.fenlavo.emobakotlin.delegates

import com.fenlavo.emobakotlin.models.CheckableItem

interface MultiSelectCallback {
    fun callback(selectedItems: ArrayList<CheckableItem>)
}
