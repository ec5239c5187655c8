/*
 * Declares the calls a presenter makes on the reset-password screen: clear errors, show an error,
 * get a field by role, report success.
 */
package com.solbeno.oenoflow.fragments.security.resetpassword

import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.solbeno.oenoflow.fragments.base.POBaseFragmentView

interface ResetPasswordFragmentView : POBaseFragmentView {

    /**
     *  Literal View Interactions
     */

    fun resetErrors()

    fun showErrorMessage(title: String, message: String)

    fun fieldForType(field: ResetPasswordFragment.FormFieldType): EMEditText

    fun showSubmissionSuccess()
}
