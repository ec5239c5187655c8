package com.fenlavo.emobakotlin.widgets

/**
 * Interface for EM Loading views.
 */
interface ILoadingView {
    /**
     * Begins showing the loading indicator.
     */
    fun startLoading()
    fun stopLoading()
    fun setTintColor(tintColor: Int)
}
