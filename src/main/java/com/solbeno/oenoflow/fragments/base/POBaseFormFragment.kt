/*
 * Open class with no members or supertype, so it adds nothing to subclasses.
 */
package com.solbeno.oenoflow.fragments.base

open class POBaseFormFragment
