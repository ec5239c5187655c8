/*
 * Holds the option labels for a multi-select dialog and which positions start checked.
 */
package com.fenlavo.emobakotlin.widgets.modals.models

class MultiSelectOptions(
    var selectOptions : List<String>,
    var initialSelectedPositions : List<Int>
)
