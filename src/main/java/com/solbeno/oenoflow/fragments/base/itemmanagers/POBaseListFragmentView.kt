/*
 * Contract for a list screen that can be told to refresh its empty view.
 */
package com.solbeno.oenoflow.fragments.base.itemmanagers

interface POBaseListFragmentView {
    fun updateEmptyView()
}
