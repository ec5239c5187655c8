package com.fenlavo.emobakotlin.delegates

/**
 * @param   C    our `Copyable` concrete subclass
 */
interface Copyable<C : Copyable<C>> {
    /**
     * Each implementer returns its own concrete type C, so callers need no cast.
     */
    fun copy():C
}
