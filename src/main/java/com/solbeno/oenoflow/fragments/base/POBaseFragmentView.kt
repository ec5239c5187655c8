/*
 * Contract for a fragment view that can hide the keyboard.
 */
package com.solbeno.oenoflow.fragments.base

interface POBaseFragmentView {

    fun hideKeyboard()
}
