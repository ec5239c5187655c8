/*
 * Lets an overlay component be shown, hidden and told which item was chosen.
 */
package com.solbeno.oenoflow.components.overlay

interface OverlayComponentDelegate<T> {
    fun show()
    fun hide()
    fun itemSelected(model: T)
}
