/*
 * Pairs a label with a value and an optional color override.
 */
package com.solbeno.oenoflow.models.data

class POLabelValueCellViewModel(var label: String?,var value: String?, var overrideColor: Int? = null) {

}
