/*
 * Shared localizer that adds a lookup by LocalizableKeys, which rewrites placeholders in the
 * result.
 */
package com.cyrovel.localization

import com.welsarix.localization.EMLocalizer

class OenoflowLocalizer : EMLocalizer() {
    companion object {
        val shared = OenoflowLocalizer()
    }

    // Turns "{name}" placeholders into "%s" format specifiers
    fun stringForLocalizerKey(key: LocalizableKeys) : String {
        // The lazy match turns "{a} of {b}" into "%s of %s" rather than a single "%s".
        return super.stringForLocalizerKey(key.keyValue).replace(Regex("""\{(.*?)\}"""), "%s")
    }
}
