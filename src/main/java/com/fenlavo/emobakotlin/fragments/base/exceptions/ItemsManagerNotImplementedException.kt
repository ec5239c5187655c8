/*
 * Exception with a fixed message about a subclass lacking an items manager.
 */
package com.fenlavo.emobakotlin.fragments.base.exceptions

class ItemsManagerNotImplementedException : Exception("Items manager not implemented in subclass")
