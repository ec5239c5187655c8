/*
 * Contract for registering app observables and later unregistering them.
 */
package com.welsarix.invocations

interface QueryAppObservableRegistryHandler {
    fun registerAppObservables()

    fun unRegisterAppObservables()
}
