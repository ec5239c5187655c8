/*
 * Lets a caller ask an implementer for the current ApplicationEnv value.
 */
package com.fenlavo.emobakotlin.delegates

import com.fenlavo.emobakotlin.models.enums.ApplicationEnv

interface EMAppEnvironmentProvider {
    fun getAppEnvironment():ApplicationEnv
}
