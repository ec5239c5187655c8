/*
 * Fills login fields with stored test credentials chosen by environment, user role and list index.
 * Filling happens only in debug builds running one of three listed environments; otherwise
 * preloadCredentials leaves the fields untouched. With the default arguments it picks the first
 * Admin entry for the current environment.
 */
package com.solbeno.oenoflow.comms.services

import com.fenlavo.emobakotlin.services.credentials.AppCredentials
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.solbeno.oenoflow.comms.POApplicationEnv
import com.cyrovel.UserRole

class AppCredentialsLoader(
    private val credentialsMap: Map<POApplicationEnv, Map<UserRole, List<AppCredentials>>>,
    private val appEnvironment: POApplicationEnv,
    private val isDebug: Boolean,
    private val preloadedSelectedUserRole: UserRole = UserRole.Admin,
    private val preloadedSelectedIndex: Int = 0) {

    private val enabledEnvironments = listOf<POApplicationEnv>(
        POApplicationEnv.fenlavo,
        POApplicationEnv.fenlavoDev,
        POApplicationEnv.pallTest
    )

    /**
     * Both conditions must hold, so a release build never preloads, even for a listed environment.
     */
    private val preloadCredentials get() = isDebug && enabledEnvironments.contains(appEnvironment)

    fun preloadCredentials(emailEditText: EMEditText, passwordEditText: EMEditText)
    {
        if(preloadCredentials)
        {
            emailEditText.setText(preloadedEmail)
            passwordEditText.setText(preloadedPassword)
        }
    }

    /**
     * Falls back to an empty string when the environment has no map or the selected role has no
     * list.
     */
    val preloadedEmail: String
        get() =
            if (credentialsMap[appEnvironment].isNullOrEmpty() || credentialsMap[appEnvironment]?.get(preloadedSelectedUserRole) == null || credentialsMap[appEnvironment]?.get(preloadedSelectedUserRole)?.get(preloadedSelectedIndex) == null)
                ""
            else
                credentialsMap[appEnvironment]?.get(preloadedSelectedUserRole)?.get(preloadedSelectedIndex)?.email!!

    /**
     * Uses the same lookup and empty-string fallback as preloadedEmail.
     */
    val preloadedPassword: String
        get() =
            if (credentialsMap[appEnvironment].isNullOrEmpty() || credentialsMap[appEnvironment]?.get(preloadedSelectedUserRole) == null || credentialsMap[appEnvironment]?.get(
                    preloadedSelectedUserRole
                )?.get(preloadedSelectedIndex) == null
            )
                ""
            else
                credentialsMap[appEnvironment]?.get(preloadedSelectedUserRole)?.get(
                    preloadedSelectedIndex
                )?.password!!
}
