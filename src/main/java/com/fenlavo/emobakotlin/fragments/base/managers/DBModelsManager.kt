/*
 * Abstract base that holds a replaceable EMBaseFragment delegate and leaves subscribe and
 * unsubscribe to subclasses.
 */
package com.fenlavo.emobakotlin.fragments.base.managers

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment

abstract class DBModelsManager (
        var delegate: EMBaseFragment
) {
    abstract fun subscribe()
    abstract fun unsubscribe()
}
