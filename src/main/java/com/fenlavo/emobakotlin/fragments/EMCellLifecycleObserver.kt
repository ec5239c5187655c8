/*
 * Forwards ON_CREATE and ON_STOP from every lifecycle added via registerLifecycle to one weakly
 * held handler, which must be registered before the event and is cleared on ON_STOP.
 */
package com.fenlavo.emobakotlin.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import java.lang.ref.WeakReference

import timber.log.Timber

/**
 * A {@link LifecycleObserver} that provides a way to register for receiving lifecycle events.
 */
object EMCellLifecycleObserver: LifecycleObserver {

    /**
     * Weak, so this singleton never keeps the handler alive; a collected handler is skipped.
     */
    private var actionHandler: WeakReference<ViewLifeCycleActionHandler>? = null

    fun registerActionHandler(handler: ViewLifeCycleActionHandler) {
        // Replaces any earlier handler.
        this.actionHandler = WeakReference(handler)
    }

    fun registerLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun unregisterLifecycle(lifecycle: Lifecycle) {
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Timber.i("================================>>>> lifecycle owner STARTED")
        actionHandler?.get()?.onCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Timber.i("================================>>>> lifecycle owner STOPPED")
        actionHandler?.get()?.onStop()
        // Later events reach no handler until registerActionHandler runs again.
        actionHandler = null
    }
}
