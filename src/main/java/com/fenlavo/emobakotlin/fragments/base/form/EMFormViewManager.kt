/*
 * Contract for a form's data source: isValid returns validity plus the invalid cells, and submit
 * reports an error title or null.
 */
package com.fenlavo.emobakotlin.fragments.base.form

import com.fenlavo.emobakotlin.delegates.Copyable
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import java.lang.ref.WeakReference

interface EMFormViewManager {

    var hasSections : Boolean
    var model: Copyable<*>?

    var delegate : WeakReference<EMFormViewManagerDelegate>

    fun updateFormFields()

    fun submit(didSubmit: (withErrorTitle: String?) -> Unit)

    fun isValid(): Pair<Boolean, List<RListItemCell>?>

    fun onLayoutReady()

}
