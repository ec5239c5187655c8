/*
 * Holds three read-only boolean switches, each false unless passed in, exposed through plain
 * getters and fixed once the object is built.
 */
package com.welsarix.config

class DebugFlags(private val observableManager: Boolean = false, private val postMessageManager: Boolean = false, private val proxyBridge: Boolean = false) {

    fun getObservableManager(): Boolean {
        return this.observableManager
    }

    fun getPostMessageManager(): Boolean {
        return this.postMessageManager
    }

    fun getProxyBridge(): Boolean {
        return this.proxyBridge
    }

}
