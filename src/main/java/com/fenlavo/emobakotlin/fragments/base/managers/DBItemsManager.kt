/*
 * Declares a parameterless subscribe and unsubscribe pair for implementers.
 */
package com.fenlavo.emobakotlin.fragments.base.managers

interface DBItemsManager {
    fun subscribe()
    fun unsubscribe()
}
