/*
 * Receives the label of a newly selected display filter.
 */
package com.solbeno.oenoflow.fragments.dashboard

interface FilterChangeDelegate {

    fun updateDisplayFilterSelection(selectedItemLabel: String)

}
