package com.solbeno.oenoflow.fragments.base

import com.fenlavo.emobakotlin.fragments.base.EMTabFragmentInterface

/**
 * POBaseTabFragment class.
 *
 * This is the base class for Oenoflow tab fragments.
*/
open class POBaseTabFragment : POBaseFragment(), EMTabFragmentInterface {

    /** EMTabFragmentInterface interface methods */
    override fun becameVisible() {
        // Override if relevant
    }

    /**
     * No-op hook; subclasses decide what to do when hidden.
     */
    override  fun becameHidden() {
        // Override if relevant
    }
}
