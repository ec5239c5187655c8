/*
 * Lets a caller get the application id string from an implementer.
 */
package com.fenlavo.emobakotlin.delegates

interface AppDetailsProvider {
    fun provideApplicationId(): String
}
