package com.fenlavo.emobakotlin.services.api

/**
 * Class that implements "reified type parameters" within an interface for example.
 * Used for type inference.
 */
class Generic<T>(val klass: Class<T>) {

    companion object {
        inline operator fun <reified T : Any> invoke() = Generic(klass = T::class.java)
    }

    /**
     * Checks the runtime class of t, so a subclass of klass passes, while a null or
     * primitive-erased mismatch fails.
     */
    fun checkType(t: Any): Boolean = klass.isAssignableFrom(t.javaClass)
}
