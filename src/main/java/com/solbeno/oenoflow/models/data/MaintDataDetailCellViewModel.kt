/*
 * Holds an item label and value plus two labelled properties, each with an optional text color
 * override that defaults to null.
 */
package com.solbeno.oenoflow.models.data

class MaintDataDetailCellViewModel(var itemLabel: String?, var itemValue: String?, var dataProp1Label: String?, var dataProp1Value: String?,
                                   var dataProp2Label: String?, var dataProp2Value: String?, var dataProp1OverrideTextColor: Int? = null,
                                   var dataProp2OverrideTextColor: Int? = null) {
}
