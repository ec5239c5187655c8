/*
 * Pairs a segment's id with its label, and toString renders it as Gson JSON.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import com.google.gson.Gson

class SegmentedItem(
    var id: Int,
    var label: String
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
