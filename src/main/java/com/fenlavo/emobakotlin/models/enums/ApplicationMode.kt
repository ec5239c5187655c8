/*
 * Declares two modes, NORMAL and TESTING, with no fields or behavior.
 */
package com.fenlavo.emobakotlin.models.enums

enum class ApplicationMode {
    NORMAL, TESTING
}
