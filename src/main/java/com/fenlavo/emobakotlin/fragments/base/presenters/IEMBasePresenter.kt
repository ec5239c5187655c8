/*
 * Base presenter contract with one hook for view setup and one for destroy.
 */
package com.fenlavo.emobakotlin.fragments.base.presenters

interface IEMBasePresenter {
    fun initializeView()

    fun onDestroy()
}
