/*
 * Extends the base presenter contract with paired subscribe and unsubscribe hooks.
 */
package com.fenlavo.emobakotlin.fragments.base.presenters

interface IEMRXPresenter : IEMBasePresenter {
    fun subscribe()
    fun unsubscribe()
}
