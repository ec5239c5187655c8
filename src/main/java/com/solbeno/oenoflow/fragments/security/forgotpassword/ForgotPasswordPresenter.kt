/*
 * Drives the forgot-password form. It wires the email field and the submit button, validates the
 * entered email, starts the request through AccountService and reacts to the ForgotPassword form's
 * outcome. initializeView must run first, because it sets the lateinit binding that the other
 * methods use. A submission puts the button into its loading state. The success or error callback
 * registered in subscribe then ends loading, resets the form in FormService and shows either the
 * success screen or an error dialog.
 */
package com.solbeno.oenoflow.fragments.security.forgotpassword

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import com.fenlavo.emobakotlin.fragments.base.presenters.IEMBaseFormPresenter
import com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter
import com.fenlavo.emobakotlin.utils.EMValidation
import com.welsarix.errors.EMJSError
import com.solbeno.oenoflow.comms.extensions.formQuery
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.databinding.FragmentForgotpasswordBinding
import com.cyrovel.AccountFormId
import com.cyrovel.FormEventObservable
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.AccountService
import com.cyrovel.services.FormService
import java.lang.ref.WeakReference

class ForgotPasswordPresenter(
    private val context: Context,
    private val fragmentView: WeakReference<ForgotPasswordFragmentView>,
    private val view: View,
    private val handler: WeakReference<ForgotPasswordHandler>
) : IEMRXPresenter, IEMBaseFormPresenter {

    /**
     * Lists the event sources that unsubscribe detaches from, so it must match what subscribe
     * attaches to.
     */
    private val observables = mutableListOf(formQuery.events)
    private lateinit var binding: FragmentForgotpasswordBinding

    override fun subscribe() {
        formQuery.events.subscribe(
            this,
            object : FormEventObservable(formId = AccountFormId.ForgotPassword) {
                // Loading ends before navigation, so the button is restored even when the fragment
                // reference is already gone.
                override fun onSuccess() {
                    doneLoading()
                    fragmentView.get()?.showSubmissionSuccess()
                }

                // Falls back to the generic error text when the error or its message is null.
                override fun onError(error: EMJSError?) {
                    doneLoading()
                    fragmentView.get()?.showErrorMessage(
                        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle),
                        error?.message ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsGenericErrorMessage)
                    )
                }

                override fun onInitial() { }
                override fun onPending() { }
            }
        )
    }

    override fun unsubscribe() {
        observables.forEach { it.unsubscribe(this) }
    }

    /**
     * Also prefills the email from SessionDaemon when it holds one and leaves the field untouched
     * otherwise.
     */
    override fun initializeView() {
        binding = FragmentForgotpasswordBinding.bind(view).apply {
            // setup form
            etEmail.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    // Enter (IME_NULL) and the Done action both submit and consume the event by
                    // returning true; any other action is passed on.
                    fragmentView.get()?.hideKeyboard()
                    attemptSubmitForm()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }

            // setup submit button
            btnResetPassword.setOnClickListener {
                attemptSubmitForm()
            }

            // prefill if existing
            SessionDaemon.shared.getUserEmail()?.let { etEmail.setText(it) }
        }
    }

    /**
     * Detaches both listeners so they no longer call into this presenter.
     */
    override fun onDestroy() {
        binding.etEmail.setOnEditorActionListener(null)
        binding.btnResetPassword.setOnClickListener(null)
    }

    /**
     * An empty email is added to errorList and focuses the field. A non-empty invalid email shows
     * its own dialog and returns at once. Only one message can reach errorList, so the joined text
     * is that single message.
     */
    override fun validateForm(): Boolean {
        var focusView: View? = null
        val email = binding.etEmail.`val`()
        val errorList = mutableListOf<String>()

        fragmentView.get()?.resetErrors()

        // check for email
        if (TextUtils.isEmpty(email)) {
            errorList.add(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountForgotPasswordInvalid))
            // Null when the fragment is gone, in which case no focus is requested.
            focusView = fragmentView.get()?.fieldForType(ForgotPasswordFragment.FormFieldType.email)
        } else if (!EMValidation.hasValidEmail(email)) {
            // check validity of email
            fragmentView.get()?.showErrorMessage(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationNotAnEmailTitle),
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationNotAnEmailMessage)
            )
            return false
        }

        // if there are errors, let the user know
        if (errorList.isNotEmpty()) {
            focusView?.requestFocus()
            fragmentView.get()?.showErrorMessage(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle),
                errorList.joinToString(",\n")
            )
            return false
        }

        return true
    }

    override fun attemptSubmitForm() {
        val email = binding.etEmail.`val`()

        if (validateForm()) {
            // The button stays in its loading state until a ForgotPassword form event reaches the
            // observer set up in subscribe.
            setLoading()
            AccountService.sharedService.forgotPassword(email)
        }
    }

    override fun setLoading() {
        binding.btnResetPassword.setLoading()
    }

    override fun doneLoading() {
        binding.btnResetPassword.doneLoading()
        // Runs on both success and error, so every finished request clears the ForgotPassword
        // form's state in FormService.
        FormService.sharedService.resetForm(AccountFormId.ForgotPassword.id)
    }

}
