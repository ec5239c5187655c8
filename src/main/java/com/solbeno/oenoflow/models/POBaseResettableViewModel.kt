/*
 * Contract for view models that can clear their state through reset.
 */
package com.solbeno.oenoflow.models

interface POBaseResettableViewModel {
    fun reset()
}
