/*
 * Stores a Boolean and notifies one optional listener on each set call, changed or not.
 */
package com.fenlavo.emobakotlin.models

import com.fenlavo.emobakotlin.delegates.VarChangeListener

class ListeningBoolean(value: Boolean) {

    private var aBoolean: Boolean = false
    private var varChangeListener: VarChangeListener? = null

    /**
     * The listener is still null here, so the initial value goes unreported.
     */
    init {
        set(value)
    }

    fun set(value: Boolean) {
        this.aBoolean = value

        varChangeListener?.onVarChanged(aBoolean)
    }

    fun setVarChangeListener(listener: VarChangeListener) {
        this.varChangeListener = listener
    }
}
