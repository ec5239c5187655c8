/*
 * Describes one tab's label and icon; the label comes from a string resource id or from literal
 * text.
 */
package com.fenlavo.emobakotlin.widgets.tabcontroller

open class EMTabViewModel(labelResId: Int?, var iconResId: Int) {
    var label: String = ""
    var labelResId : Int? = null

    init {
        this.labelResId = labelResId
    }

    /**
     * Leaves labelResId null, so readers fall back to this text.
     */
    constructor(label: String, iconResId: Int) : this(null, iconResId) {
        this.label = label
    }
}
