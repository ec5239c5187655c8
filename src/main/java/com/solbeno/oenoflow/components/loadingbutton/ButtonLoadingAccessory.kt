/*
 * A contract for accessories that can be shown and hidden.
 */
package com.solbeno.oenoflow.components.loadingbutton

interface ButtonLoadingAccessory {
    fun show()
    fun hide()
}
