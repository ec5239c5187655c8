/*
 * Builds EMEditText fields from ETOptionsBuilder rules and sets text on each one. Reading isValid
 * and the messages shows which input each rule refuses and why.
 */
package com.fenlavo.emobakotlin.widgets.controls

import com.fenlavo.emobakotlin.utils.EMValidation
import com.fenlavo.emobakotlin.widgets.controls.EMEditText.ETOptionsBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EMEditTextTest {

    /**
     * Every field is named Code, which is where the messages' leading word comes from.
     */
    private fun field(builder: ETOptionsBuilder) =
        EMEditText(RuntimeEnvironment.getApplication()).apply { setupFromBuilder(builder.setFieldName("Code")) }

    private fun EMEditText.accepts(text: String): Boolean {
        setText(text)
        return isValid
    }

    /** Required, numeric, alphabetic and length rules each refuse what breaks them and say why. */
    @Test
    fun validationRules() {
        val required = field(ETOptionsBuilder().setIsRequired(true))
        // Whitespace-only text counts as empty for the required rule.
        assertFalse(required.accepts("   "))
        assertEquals("Code is required.", required.currentValidationErrorMessage)
        // The same message is also set as the widget's error text.
        assertEquals("Code is required.", required.error.toString())
        assertTrue(required.accepts("x"))

        val numeric = field(ETOptionsBuilder().setIsNumeric(true))
        assertFalse(numeric.accepts("12a"))
        assertEquals("Code must only contain numbers.", numeric.currentValidationErrorMessage)
        assertTrue(numeric.accepts("123"))

        val alphabetic = field(ETOptionsBuilder().setIsAlphabetic(true))
        assertFalse(alphabetic.accepts("ab1"))
        assertTrue(alphabetic.accepts("abc"))

        val lengthRule = ETOptionsBuilder().setMinLength(3).setMaxLength(5)
        val length = field(lengthRule)
        assertFalse(length.accepts("ab"))
        assertEquals("Code must be at least 3 characters.", length.currentValidationErrorMessage)
        // With a maximum length, the field truncates input to 5 characters instead of failing. So
        // the too-long message only shows up when EMValidation is called directly.
        assertTrue(length.accepts("abcdefg"))   // the field keeps only the first 5 characters
        assertEquals("abcde", length.text.toString())
        // Validating the raw value skips the field's truncation, so "abcdef" is reported as over
        // the maximum.
        assertEquals(listOf("Code must be at most 5 characters."), EMValidation.validateValueForEMEditText(lengthRule, "abcdef").errors)
    }
}
