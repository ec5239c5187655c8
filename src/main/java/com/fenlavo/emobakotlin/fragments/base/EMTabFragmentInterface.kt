/*
 * Callbacks a tab fragment receives when it is shown or hidden.
 */
package com.fenlavo.emobakotlin.fragments.base

interface EMTabFragmentInterface {
    fun becameVisible()
    fun becameHidden()
}
