/*
 * Exception with a fixed message that a fragment must be in sub-fragments.
 */
package com.fenlavo.emobakotlin.navigation

class FragmentNavigationException : Exception("Fragment must be in sub-fragments")
