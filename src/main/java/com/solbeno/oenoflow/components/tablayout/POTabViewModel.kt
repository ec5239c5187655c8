/*
 * Tab model that adds an enabled flag to the label and icon.
 */
package com.solbeno.oenoflow.components.tablayout

import com.fenlavo.emobakotlin.widgets.tabcontroller.EMTabViewModel

class POTabViewModel(label: String, iconResId: Int, var isEnabled: Boolean) : EMTabViewModel(label, iconResId)
