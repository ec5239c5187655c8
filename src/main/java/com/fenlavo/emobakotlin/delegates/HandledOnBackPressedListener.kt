package com.fenlavo.emobakotlin.delegates

/**
 * [HandledOnBackPressedListener] is a call back that will figure out if a fragment has handled backpressed event
 * If the caller has handled the event the callback will return TRUE
 * for host to validate if currentFragment was handled backpress
 */
interface HandledOnBackPressedListener {
    /**
     * Returning true means the event was handled and the host should stop processing it.
     */
    fun onBackPressed(): Boolean
}
