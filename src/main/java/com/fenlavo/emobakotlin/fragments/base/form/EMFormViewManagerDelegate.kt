/*
 * Callback through which a form manager asks its host to reload.
 */
package com.fenlavo.emobakotlin.fragments.base.form

interface EMFormViewManagerDelegate {

    fun formManager(formManager: EMFormViewManager)

}
