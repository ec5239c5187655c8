/*
 * Lets a caller be told, with no arguments, that a service failed so it can show an error.
 */
package com.cyrovel

interface ErrorHandlerDelegate {
    fun showErrorForService()
}
