/*
 * Base for form view controllers shown as modals, built on EMFormViewController. It gives an empty
 * header title and a localized back label. It passes view creation and submit events to the
 * superclass unchanged.
 */
package com.solbeno.oenoflow.fragments.base

import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.fragments.base.form.EMFormViewController
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

abstract class POBaseFormModalFragment : EMFormViewController() {

    /** Retrieve the header title text */
    override val headerTitle: String get() = ""

    /** Retrieve the back button text */
    override val backText: String get() = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonBack)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun formDidStartSubmit() {
        super.formDidStartSubmit()

    }

    override fun formDidSubmit(withErrors: String?) {
        super.formDidSubmit(withErrors)

    }

    /**
     * The body is empty, so invalid fields and the message are dropped. Subclasses that want to
     * show them must override this method.
     */
    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {

    }
}
