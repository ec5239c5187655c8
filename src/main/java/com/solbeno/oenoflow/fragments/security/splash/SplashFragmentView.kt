/*
 * The single callback SplashFragment implements to open the login screen.
 */
package com.solbeno.oenoflow.fragments.security.splash

interface SplashFragmentView {
    fun openLogin()
}
