package com.fenlavo.emobakotlin.delegates

interface VarChangeListener {
    /**
     * When a var changes, they will listen to the callback receive function on this interface
     */
    fun onVarChanged(varThatChanged: Any?)
}
