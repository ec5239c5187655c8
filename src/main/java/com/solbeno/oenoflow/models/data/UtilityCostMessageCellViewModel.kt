/*
 * Cell model holding a single mutable description string.
 */
package com.solbeno.oenoflow.models.data

class UtilityCostMessageCellViewModel(var description: String)
