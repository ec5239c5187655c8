/*
 * Lets a config section report whether code should be generated for it.
 */
package com.fenlavo.emobakotlin.config.models

interface EMModuleConfig {
    val shouldGenerate: Boolean
}
