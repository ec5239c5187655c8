/*
 * Fills email and password fields with stored credentials picked by environment and index. Filling
 * happens for a debug Development build, for DevelopmentLocal in any build, or whenever the
 * override flag is set.
 */
package com.fenlavo.emobakotlin.services.credentials

import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.widgets.controls.EMEditText

class CredentialsLoader(
        private val credentialsMap: Map<ApplicationEnv, List<AppCredentials>>,
        private val appEnvironment: ApplicationEnv,
        private val isDebug: Boolean,
        private val preloadedSelectedIdx: Int = 0,
        private val overrideEnabled: Boolean = false
) {
    /**
     * Falls back to an empty string when the environment has no list or the index is past its end,
     * e.g. index 2 with two entries gives "".
     */
    val preloadedEmail: String
        get() = if (credentialsMap[appEnvironment].isNullOrEmpty() || credentialsMap[appEnvironment]!!.size <= preloadedSelectedIdx) "" else credentialsMap[appEnvironment]?.get(preloadedSelectedIdx)?.email!!

    val preloadedPassword: String
        get() = if (credentialsMap[appEnvironment].isNullOrEmpty() || credentialsMap[appEnvironment]!!.size <= preloadedSelectedIdx) "" else credentialsMap[appEnvironment]?.get(preloadedSelectedIdx)?.password!!

    private val preloadCredentials: Boolean
        get() {
            // && binds before ||, so isDebug only gates Development.
            return  isDebug && appEnvironment == ApplicationEnv.Development ||
                    appEnvironment == ApplicationEnv.DevelopmentLocal
        }

    fun preloadCredentials(emailEditText: EMEditText, passwordEditText: EMEditText) {
        if (preloadCredentials || overrideEnabled) {
            emailEditText.setText(preloadedEmail)
            passwordEditText.setText(preloadedPassword)
        }
    }
}
