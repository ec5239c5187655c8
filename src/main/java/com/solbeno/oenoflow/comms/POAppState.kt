/*
 * Holds fixed settings as companion values: a debug flag, the ApplicationEnv and POApplicationEnv
 * both chosen from the name pallProd, and a credentials loader fed the per-environment credential
 * map with a preselected role and index.
 */
package com.solbeno.oenoflow.comms

import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.solbeno.oenoflow.comms.services.AppCredentialsLoader
import com.cyrovel.UserRole

class POAppState {

    companion object {

        private var instance: POAppState? = null

        /**
         * Creates the instance on the first call and returns that same one afterwards.
         */
        fun get() : POAppState {
            if (instance == null) {
                instance = POAppState()
            }
            return instance!!
        }

        val debugUIComponents = false

        private val preloadedSelectedIndex = 0
        val animationsEnabled = true
        val jsLogsVerbose = true

        /**
         * capitalize turns pallProd into PallProd before ApplicationEnv.fromString sees it.
         */
        val appEnvironment = ApplicationEnv.fromString("pallProd".capitalize())
        /**
         * A name that matches no constant falls back to fenlavo.
         */
        val oenoflowAppEnvironment = POApplicationEnv.fromString("pallProd")
        private val preloadedSelectedUserRole = UserRole.Admin

        val privacyPolicyLink = "https://www.company.example/en/privacy-policy.html"

        /**
         * Receives the whole map from getCredentialsMap together with pallProd, role Admin and
         * index 0 chosen above.
         */
        val credentialsLoader = AppCredentialsLoader(POApplicationEnv.getCredentialsMap(), oenoflowAppEnvironment, false, preloadedSelectedUserRole, preloadedSelectedIndex)
    }
}
