/*
 * Notifies an implementer of a back press, returning nothing about whether it was handled.
 */
package com.fenlavo.emobakotlin.delegates

interface OnBackPressedListener {
    fun onBackPressed()
}
