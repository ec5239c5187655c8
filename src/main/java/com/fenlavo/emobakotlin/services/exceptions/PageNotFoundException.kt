/*
 * Exception whose message is always "Page not found", with no cause.
 */
package com.fenlavo.emobakotlin.services.exceptions

class PageNotFoundException : Exception("Page not found")
