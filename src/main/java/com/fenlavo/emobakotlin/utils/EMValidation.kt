/*
 * Checks strings and input-field text against formats such as email, password, phone, numeric and
 * alphabetic. The field-level helpers read the widget's text, reject blank input first, and then
 * pass the string to the matching string check. validateValueForEMEditText ties these checks to an
 * EMEditText.ETOptionsBuilder. It returns a ValidationResponse that carries a validity flag and
 * the error messages for each rule that failed. No state is kept between calls.
 */
package com.fenlavo.emobakotlin.utils

import android.util.Log
import android.widget.EditText
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import timber.log.Timber
import java.util.regex.Pattern

object EMValidation {

    val VALID_EMAIL_ADDRESS_REGEX = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE)
    /**
     * The lookaheads demand an upper case letter, a lower case letter, a digit and one of
     * #?!@$%^&*-, with at least 7 characters. Matching is case sensitive, so "abc123!" fails
     * for lack of an upper case letter.
     */
    val VALID_PASSWORD_REGEX = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9])(?=.*?[#?!@\$%^&*-]).{7,}\$")

    fun fieldHasValue(field: EditText): Boolean {
        return hasValue(field.text.toString())
    }

    fun fieldHasValidEmail(field: EMEditText): Boolean {
        return if (fieldHasValue(field)) {
            hasValidEmail(field.`val`())
        } else {
            false
        }
    }

    /**
     * When passRegexOverride is given, it replaces the built-in password pattern rather than
     * adding to it.
     */
    fun fieldHasValidPassword(field: EditText, passRegexOverride: String? = null ): Boolean {
        return if (fieldHasValue(field)) {
            hasValidPassword(field.text.toString(), passRegexOverride)
        } else {
            false
        }
    }

    fun fieldHasValidPhone(etValue: EditText): Boolean {
        // Every non-digit is removed before counting, so "(555) 123-4567" becomes "5551234567".
        // That is 10 digits, so it passes.
        val cleaned = etValue.text.toString().replace("[^\\d]".toRegex(), "")
        return if (cleaned.length != 10) {
            false
        } else {
            "+$cleaned"
            true
        }
    }

    /**
     * Trims before comparing, so "   " counts as having no value.
     */
    fun hasValue(value: String?): Boolean {
        return value?.trim() != ""
    }

    fun hasValidPassword(value: String?, passRegexOverride: String? = null): Boolean {
        // The override must match the whole trimmed string. The built-in pattern uses find, but
        // its ^ and $ anchors have the same whole-string effect.
        return  passRegexOverride?.let{ value?.trim()?.matches(it.toRegex()) } ?: VALID_PASSWORD_REGEX.matcher(value?.trim()).find()
    }

    fun hasValidEmail(value: String): Boolean {
        return VALID_EMAIL_ADDRESS_REGEX.matcher(value).find()
    }

    fun isNumeric(value: String): Boolean{
        // The * quantifier lets an empty or all-space string pass. The same holds for
        // isAlphaNumeric, isAlphabetic and isAlphabeticWithSaces.
        return value.trim().matches("^[0-9]*$".toRegex())
    }

    fun isDecimal(value: String): Boolean{
        // Accepts an optional sign, an optional integer part and a dot, and requires digits at the
        // end. So "-3.5" and ".5" pass, while "5." fails.
        return value.trim().matches("^[+-]?(\\d*\\.)?\\d+$".toRegex())
    }

    fun isAlphaNumeric(value: String): Boolean{
        return value.trim().matches("^[a-zA-Z0-9]*$".toRegex())
    }

    fun isAlphabetic(value: String): Boolean{
        return value.trim().matches("^[a-zA-Z]*$".toRegex())
    }

    fun isAlphabeticWithSaces(value: String): Boolean{
        return value.trim().matches("^[a-zA-Z\\s]*$".toRegex())
    }


    fun validateValueForEMEditText(etOptionsBuilder: EMEditText.ETOptionsBuilder?, text: String?): ValidationResponse {

        // Without options, the only rule applied is that some non-blank text is present.
        if (etOptionsBuilder == null) {
            val isValid = hasValue(text)
            return ValidationResponse(isValid, arrayListOf())
        }

        var errors: MutableList<String> = ArrayList()
        var isValid = true

        val valueExists = hasValue(text)

        // A missing value returns at once with a single "required" message, so none of the later
        // rules add errors.
        if(!valueExists){
            return ValidationResponse(false, mutableListOf("${etOptionsBuilder.fieldName} is required"))
        }

        when (etOptionsBuilder.fieldType) {
            EMEditText.FieldType.Email -> {
                if (!hasValidEmail(text ?: "")) {
                    isValid = false
                    errors.add("Email address is not valid.")
                }
            }

            EMEditText.FieldType.Password -> {

                val customValidationRegex = etOptionsBuilder.customValidationRegex


                // When the field has its own regex, the built-in password rule is skipped. That
                // regex is applied further down instead.
                if(customValidationRegex.isEmpty() && !hasValidPassword(text)){

                    // A non-blank shared override message on EMEditText replaces the default
                    // password requirements text.
                    var displayMessage = !EMEditText.passValOverrideMsg.isNullOrBlank()

                    errors.add("${etOptionsBuilder.fieldName} ${if(displayMessage) EMEditText.passValOverrideMsg else " must be at least 7 characters long and include at least 1 of each of the following: upper case, number, special character" }")
                    isValid = false
                }
            }
            else -> {}
        }

        val textLen = text!!.length

        if(textLen > 0){
            // Length limits are checked only when no earlier type rule has failed. An invalid
            // email therefore reports only the email error.
            if(isValid && (etOptionsBuilder.minLength != null || etOptionsBuilder.maxLength != null)){
                if(etOptionsBuilder.minLength != null && textLen < etOptionsBuilder.minLength!! && etOptionsBuilder.maxLength != null && textLen > etOptionsBuilder.maxLength!!)  {
                    errors.add("${etOptionsBuilder.fieldName} must be between ${etOptionsBuilder.minLength} and ${etOptionsBuilder.maxLength} characters.")
                    isValid = false
                } else {
                    if(etOptionsBuilder.minLength != null && textLen < etOptionsBuilder.minLength!!){
                        errors.add("${etOptionsBuilder.fieldName} must be at least ${etOptionsBuilder.minLength} characters.")
                        isValid = false
                    }
                    if(etOptionsBuilder.maxLength != null && textLen > etOptionsBuilder.maxLength!!){
                        errors.add("${etOptionsBuilder.fieldName} must be at most ${etOptionsBuilder.maxLength} characters.")
                        isValid = false
                    }
                }
            }

            // The character-class rules below each run independently. A value can collect several
            // messages, one for each rule it breaks.
            if(etOptionsBuilder.isAlphabetic && !isAlphabetic(text)){
                errors.add("${etOptionsBuilder.fieldName} must only contain letters.")
                isValid = false
            }

            if(etOptionsBuilder.isAlphabeticWithSpaces && !isAlphabeticWithSaces(text)){
                errors.add("${etOptionsBuilder.fieldName} must only contain letters and spaces.")
                isValid = false
            }

            if(etOptionsBuilder.isAlphaNumeric && !isAlphaNumeric(text)){
                errors.add("${etOptionsBuilder.fieldName} must only contain letters and numbers.")
                isValid = false
            }

            if(etOptionsBuilder.isNumeric && !isNumeric(text)){
                errors.add("${etOptionsBuilder.fieldName} must only contain numbers.")
                isValid = false
            }

            // This match runs on the untrimmed text, unlike the helper checks, which trim first.
            if( etOptionsBuilder.customValidationRegex != "" &&  !text.matches(etOptionsBuilder.customValidationRegex.toRegex())){
                errors.add("${etOptionsBuilder.fieldName} ${etOptionsBuilder.customValidationRegexErrorMessage}")
                isValid = false
            }

            // The callback runs last and sees the same raw text. A false result adds its
            // configured message after the field name.
            etOptionsBuilder.customValidationCallback?.let {
                val callbackIsValid = it.callback(text)

                if(!callbackIsValid) {
                    errors.add("${etOptionsBuilder.fieldName} ${etOptionsBuilder.customValidationCallbackErrorMessage}")
                    isValid = false
                }
            }

        } else {
            Log.d("EMValidation", "FormField Validate: Not required and No text to validate")
            Timber.d("FormField Validate: Not required and No text to validate")
        }

        return ValidationResponse(isValid, errors)
    }

    /**
     * The errors list holds one message per failed rule, in the order the rules were checked.
     */
    class ValidationResponse(val isValid: Boolean, val errors: List<String>)
}
