/*
 * Exception whose message is always "Invalid token", with no cause.
 */
package com.fenlavo.emobakotlin.services.exceptions

class InvalidTokenException : Exception("Invalid token")
