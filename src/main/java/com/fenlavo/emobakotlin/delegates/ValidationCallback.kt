/*
 * Checks an arbitrary, possibly null object and returns whether it passes.
 */
package com.fenlavo.emobakotlin.delegates

interface ValidationCallback {
    fun callback(obj:Any?):Boolean
}
