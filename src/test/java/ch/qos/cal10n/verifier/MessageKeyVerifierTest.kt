/*
 * Checks that MessageKeyVerifier compares a cal10n-annotated enum with its resource bundle for
 * each locale. It also checks that missing keys, a missing BaseName annotation and a missing
 * bundle are each reported as typed errors.
 */
package ch.qos.cal10n.verifier

import ch.qos.cal10n.BaseName
import ch.qos.cal10n.LocaleData
import ch.qos.cal10n.Locale as Cal10nLocale
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

@BaseName("verifier/colors")
@LocaleData(Cal10nLocale("en"), Cal10nLocale("fr"))
enum class Colors { RED, GREEN, BLUE }

class MessageKeyVerifierTest {

    @Test
    fun reportsKeysMissingFromABundle() {
        val verifier = MessageKeyVerifier(Colors::class.java)
        assertEquals(emptyList<Cal10nError>(), verifier.verify(Locale.ENGLISH))

        // Across all locales the English bundle matches, while the French one lacks BLUE and holds
        // an extra PURPLE. So exactly these two errors come back, both for French.
        val errors = verifier.verifyAllLocales()
        assertEquals(listOf(Cal10nError.ErrorType.ABSENT_IN_RB to "BLUE", Cal10nError.ErrorType.ABSENT_IN_ENUM to "PURPLE"),
            errors.map { it.errorType to it.key })
        assertEquals(Locale.FRENCH, errors[0].locale)
    }

    @Test
    fun missingAnnotationOrBundleIsAnError() {
        assertEquals(Cal10nError.ErrorType.MISSING_BN_ANNOTATION, MessageKeyVerifier(Thread.State::class.java).verify(Locale.ENGLISH).single().errorType)
        assertEquals(Cal10nError.ErrorType.FAILED_TO_FIND_RB, MessageKeyVerifier(Colors::class.java).verify(Locale.GERMAN).single().errorType)
    }
}
