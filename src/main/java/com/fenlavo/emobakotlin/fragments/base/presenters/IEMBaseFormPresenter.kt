/*
 * Adds loading toggles, validation that passes by default, and submit attempts to presenters.
 */
package com.fenlavo.emobakotlin.fragments.base.presenters

interface IEMBaseFormPresenter : IEMBasePresenter {
    fun setLoading()
    fun doneLoading()
    fun validateForm(): Boolean = true
    fun attemptSubmitForm()

}
