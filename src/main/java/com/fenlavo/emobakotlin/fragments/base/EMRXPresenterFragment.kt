/*
 * Ties a presenter's subscription to the time the fragment is resumed: it subscribes on resume and
 * unsubscribes on pause before the base pause runs. On destroy the presenter is destroyed and then
 * cleared. Subclasses assign presenter; while it is null every hook skips it.
 */
package com.fenlavo.emobakotlin.fragments.base

import com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter

open class EMRXPresenterFragment: EMBaseFragment() {


    
    //--------------------------------------------------------------------------------
    //  lifecycle
    //--------------------------------------------------------------------------------


    
    protected var presenter: IEMRXPresenter? = null




    override fun onResume() {
        super.onResume()
        presenter?.subscribe()
    }




    override fun onPause() {
        presenter?.unsubscribe()
        super.onPause()
    }




    override fun onDestroy() {
        presenter?.onDestroy()
        presenter = null
        super.onDestroy()
    }
}
