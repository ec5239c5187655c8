/*
 * Contract the presenter uses to show and clear errors, look up form fields and show the success
 * screen.
 */
package com.solbeno.oenoflow.fragments.security.forgotpassword

import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.solbeno.oenoflow.fragments.base.POBaseFragmentView

interface ForgotPasswordFragmentView : POBaseFragmentView {

    fun resetErrors()
    fun showErrorMessage(title: String, message: String)
    fun fieldForType(field: ForgotPasswordFragment.FormFieldType): EMEditText
    fun showSubmissionSuccess()

}
