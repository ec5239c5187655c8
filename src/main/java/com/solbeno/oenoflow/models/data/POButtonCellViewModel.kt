/*
 * Holds a button label with optional text and background colors.
 */
package com.solbeno.oenoflow.models.data

class POButtonCellViewModel(var buttonLabel: String?, var buttonTextColor: Int? = null, var buttonBackgroundColor: Int? = null)
