/*
 * Notifies an implementer that a refresh was requested, with no arguments or result.
 */
package com.fenlavo.emobakotlin.delegates

interface RefreshableListener {
    fun onRefresh()
}
