/*
 * Mutable holder for a phone number's country, template, formatted and clean forms, and whether it
 * is possible.
 */
package com.cyrovel

class FormattedPhoneNumber (
    var country: String,
    var template: String?,
    var formattedNumber: String?,
    var cleanNumber: String?,
    var isPossible: Boolean)
