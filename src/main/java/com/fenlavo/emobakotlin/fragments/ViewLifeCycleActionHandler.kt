package com.fenlavo.emobakotlin.fragments

/**
 * {@link ViewLifeCycleActionHandler} allows registering a class for the [EMCellLifecycleObserver]
 * to receive available lifecycle events.
 */
interface ViewLifeCycleActionHandler {
    /**
     * Called from the observer's ON_CREATE event, only while this handler is still registered and
     * reachable.
     */
    fun onCreate()
    fun onStop()
}
