/*
 * Base modal fragment on EMModalFragment whose only change is a back label looked up through
 * OenoflowLocalizer on each read.
 */
package com.solbeno.oenoflow.fragments.base

import com.fenlavo.emobakotlin.fragments.base.EMModalFragment
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

open class POBaseModalFragment : EMModalFragment() {

    /** Retrieve the back button text */
    override val backText: String get() = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonBack)
}
