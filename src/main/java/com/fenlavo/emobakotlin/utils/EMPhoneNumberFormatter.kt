/*
 * Formats and strips phone numbers with libphonenumber, and reads any number without a leading +
 * as a US number. Both format methods return an empty string for null input. When parsing fails,
 * they print the exception to standard error and return the input unchanged.
 */
package com.fenlavo.emobakotlin.utils

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

object EMPhoneNumberFormatter {
    fun formatPhoneNo(phoneNumber: String?): String {
        var formattedPhone = ""
        if(phoneNumber !=null){
            val phoneUtil = PhoneNumberUtil.getInstance()
            formattedPhone = try {
                // US is the default region, so "2025550123" formats as "(202) 555-0123" here and
                // as "+1 202-555-0123" in the international method.
                val parsed = phoneUtil.parse(phoneNumber, "US")
                phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            } catch (e: NumberParseException) {
                System.err.println("NumberParseException was thrown: $e")
                phoneNumber
            }
        }
        return formattedPhone
    }

    fun formatPhoneNoInternational(phoneNumber: String?): String {
        var formattedPhone = ""
        if(phoneNumber !=null){
            val phoneUtil = PhoneNumberUtil.getInstance()
            formattedPhone = try {
                val parsed = phoneUtil.parse(phoneNumber, "US")
                phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            } catch (e: NumberParseException) {
                System.err.println("NumberParseException was thrown: $e")
                phoneNumber
            }
        }
        return formattedPhone
    }

    fun getUnformattedText(phoneNumber: String): String {
        return stripPhone(phoneNumber)
    }

    /**
     * Removes only +, parentheses, hyphens and spaces, so "+1 (202) 555-0123" becomes
     * "12025550123". Dots and other characters stay.
     */
    fun stripPhone(phoneNumber: String): String {
        return phoneNumber
                .replace("+", "")
                .replace("(", "")
                .replace(")", "")
                .replace("-", "")
                .replace(" ", "")
    }
}
