/*
 * Presenter for a reset-password screen. It binds the fragment layout, copies the typed password
 * into the view model, checks the password and confirmation fields, and sends the reset through
 * AccountService. It then reacts to ResetPassword form events by ending the loading state and
 * showing success or an error through the weakly held fragment view. initializeView must run
 * before validateForm, setLoading, doneLoading or onDestroy, because they all use the lateinit
 * binding. doneLoading also asks FormService to reset the ResetPassword form.
 */
package com.solbeno.oenoflow.fragments.security.resetpassword

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import com.fenlavo.emobakotlin.fragments.base.presenters.IEMBaseFormPresenter
import com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.comms.extensions.formQuery
import com.solbeno.oenoflow.databinding.FragmentResetpasswordBinding
import com.cyrovel.AccountFormId
import com.cyrovel.FormEventObservable
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.AccountService
import com.cyrovel.services.FormService
import java.lang.ref.WeakReference

class ResetPasswordPresenter(
    private val context: Context,
    private val fragmentView: WeakReference<ResetPasswordFragmentView>,
    private val view: View,
    private val handler: WeakReference<ResetPasswordHandler>
): IEMRXPresenter, IEMBaseFormPresenter {

    //region Properties
    private lateinit var binding: FragmentResetpasswordBinding
    /**
     * Seeded with formQuery.events, the one observable that subscribe registers on. unsubscribe
     * only walks this list, so any observable subscribed later must be added here too.
     */
    private val observables: MutableList<EMAppObservable<*, IEMRXPresenter>> = mutableListOf(formQuery.events)
    /**
     * The default has a fixed email and empty code and password. The email is formatted into the
     * instructions at initializeView, so replace the view model before that call.
     */
    var viewModel: ResetPasswordViewModel = ResetPasswordViewModel("test_user@example.com", "", "")
    //endregion

    override fun subscribe() {
        // The outcome of the resetPassword call made in attemptSubmitForm is handled in these
        // callbacks.
        formQuery.events.subscribe(this, object: FormEventObservable(AccountFormId.ResetPassword) {
            override fun onInitial() {
                // pass
            }

            override fun onPending() {
                // pass
            }

            // doneLoading runs first so the button stops loading and the form is reset before the
            // result is shown.
            override fun onSuccess() {
                doneLoading()
                fragmentView.get()?.showSubmissionSuccess()
            }

            override fun onError(error: EMJSError?) {
                doneLoading()
                // Falls back to the generic message when the error or its message is null.
                fragmentView.get()?.showErrorMessage(
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle),
                    error?.message ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsGenericErrorMessage)
                )
            }
        })
    }

    override fun unsubscribe() {
        for (observable in observables) {
            observable.unsubscribe(this)
        }
    }

    override fun initializeView() {
        binding = FragmentResetpasswordBinding.bind(view)
        binding.txtResetPasswordInstructions.text = String.format(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountResetPasswordInstructions), viewModel.email)
        binding.etConfirmPassword.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            // IME_NULL covers the Enter key as well as the Done action. Returning true consumes
            // the event.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                // hide the keyboard
                fragmentView.get()?.hideKeyboard()

                attemptSubmitForm()
                handled = true
            }
            handled
        }
        binding.etPassword.transformationMethod = PasswordTransformationMethod()
        binding.etConfirmPassword.transformationMethod = PasswordTransformationMethod()
        // Only the password field feeds the view model. The confirmation is read straight from the
        // binding during validation.
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                viewModel.password = editable.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.btnResetPassword.setOnClickListener {
            attemptSubmitForm()
        }
    }

    /**
     * Detaches every listener set in initializeView. This throws if the binding was never
     * initialised.
     */
    override fun onDestroy() {
        binding.etConfirmPassword.setOnEditorActionListener(null)
        binding.etPassword.clearTextChangedListeners()
        binding.btnResetPassword.setOnClickListener(null)
    }

    /**
     * Example: password "abc" with an empty confirmation gives the empty-fields message, focuses
     * the confirmation field and returns false. "abc" against "abd" gives the mismatch message and
     * leaves focus unchanged.
     */
    override fun validateForm(): Boolean {
        // validation
        val password = binding.etPassword.`val`()
        val confirmPassword = binding.etConfirmPassword.`val`()

        val errorList = mutableListOf<String>()

        var focusView: View? = null
        var cancel = false

        // Check for blanks
        if (password.isBlank() || confirmPassword.isBlank()) {
            errorList.add(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationEmptyFieldsMessage))
            focusView = if (password.isBlank()) {
                binding.etPassword
            } else {
                binding.etConfirmPassword
            }
            cancel = true
        }
        // Check for password match
        if (errorList.isEmpty()) {
            if (password != confirmPassword) {
                errorList.add(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationPasswordsDoNotMatchMessage))
                cancel = true
            }
        }

        if (cancel) {
            // There was an error; don't attempt the submit and focus the first
            // form field with an error, if any.
            focusView?.requestFocus()
            fragmentView.get()?.showErrorMessage(
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle),
                    errorList.joinToString(",\n") { it }
            )
        }
        // True only when no check failed.
        return cancel != true
    }

    override fun attemptSubmitForm() {
        if (validateForm()) {
            setLoading()
            // The email and code are asserted non-null. A view model built from a Uri without
            // those query parameters throws here after validation has passed.
            AccountService.sharedService.resetPassword(viewModel.email!!, viewModel.code!!, viewModel.password!!)
        }
    }

    override fun setLoading() {
        binding.btnResetPassword.setLoading()
    }

    override fun doneLoading() {
        binding.btnResetPassword.doneLoading()
        FormService.sharedService.resetForm(AccountFormId.ResetPassword.id)
    }


    /**
     * Holds the data sent with the reset request.
     */
    class ResetPasswordViewModel {

        //region Properties
        var email: String? = null
        var code: String? = null
        var password: String? = null
        //endregion


        //region Constructors
        constructor()

        /**
         * Parameter order is email, password, code, which is not the order the properties are
         * declared in.
         */
        constructor(email: String, password: String, code: String) : this() {
            this.email = email
            this.password = password
            this.code = code
        }

        /**
         * Missing query parameters leave email or code null. The password stays null until the
         * text watcher sets it.
         */
        constructor(uri: Uri) : this() {
            this.email = uri.getQueryParameter("email")
            this.code = uri.getQueryParameter("code")
        }
        //endregion

    }
}
