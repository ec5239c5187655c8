/*
 * Declares the start and stop refreshing callbacks held as refreshDelegate.
 */
package com.fenlavo.emobakotlin.fragments.base.managers

interface RefreshableDelegate {
    fun startRefreshing()
    fun stopRefreshing()
}
