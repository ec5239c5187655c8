package com.solbeno.oenoflow.fragments.security.login

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.presenters.IEMBaseFormPresenter
import com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter
import com.fenlavo.emobakotlin.utils.EMValidation
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.comms.extensions.formQuery
import com.solbeno.oenoflow.comms.extensions.sessionQuery
import com.solbeno.oenoflow.comms.routing.POApplicationRouter
import com.solbeno.oenoflow.daemons.CompanyDaemon
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.databinding.FragmentLoginBinding
import com.solbeno.oenoflow.fragments.company.CompanyListFragment
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import com.cyrovel.AccountFormId
import com.cyrovel.FormEventObservable
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.FormService
import com.cyrovel.services.SessionService
import java.lang.ref.WeakReference

/**
 * Drives the sign-in form: validates the credentials, signs in through SessionService and, once the
 * Login form succeeds and the session reports the user logged in, opens the logged-in screen
 * (the company list for admins, the company's site dashboard for everyone else).
 */
class LoginPresenter(
    private val context: Context,
    private val fragmentView: WeakReference<LoginFragmentView>,
    private val view: View,
    private val handler: WeakReference<LoginHandler>
) : IEMRXPresenter, IEMBaseFormPresenter {

    private lateinit var binding: FragmentLoginBinding
    private val observables: MutableList<EMAppObservable<*, IEMRXPresenter>> = mutableListOf(formQuery.events, sessionQuery.isLoggedIn)

    /**
     * Set when the Login form succeeds; the session's logged-in state may arrive before or after it.
     */
    private var didSignIn = false
    private var isLoggedIn = false

    override fun subscribe() {
        formQuery.events.subscribe(this, object : FormEventObservable(AccountFormId.Login) {
            override fun onSuccess() {
                doneLoading()
                didSignIn = true
                showLoggedInScreenWhenReady()
            }

            override fun onError(error: EMJSError?) {
                doneLoading()
                fragmentView.get()?.showErrorMessage(
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountLoginFailureTitle),
                    error?.message ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountLoginFailureMessage)
                )
            }

            override fun onInitial() { }
            override fun onPending() { }
        })

        sessionQuery.isLoggedIn.subscribe(this) { value, _ ->
            isLoggedIn = value
            showLoggedInScreenWhenReady()
        }
    }

    override fun unsubscribe() {
        observables.forEach { it.unsubscribe(this) }
    }

    override fun initializeView() {
        binding = FragmentLoginBinding.bind(view).apply {
            etPassword.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    fragmentView.get()?.hideKeyboard()
                    attemptSubmitForm()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            btnLogin.setOnClickListener { attemptSubmitForm() }
            btnForgotPassword.setOnClickListener { fragmentView.get()?.openForgotPassword() }
            btnViewTermsAndConditions.setOnClickListener { fragmentView.get()?.openTermsAndConditions() }
            btnPrivacyPolicy.setOnClickListener { fragmentView.get()?.openPrivacyPolicy() }
        }
    }

    override fun onDestroy() {
        binding.etPassword.setOnEditorActionListener(null)
        binding.btnLogin.setOnClickListener(null)
        binding.btnForgotPassword.setOnClickListener(null)
        binding.btnViewTermsAndConditions.setOnClickListener(null)
        binding.btnPrivacyPolicy.setOnClickListener(null)
    }

    override fun validateForm(): Boolean {
        val credentials = fragmentView.get()?.getCredentials() ?: return false
        fragmentView.get()?.resetErrors()

        if (credentials.email.isBlank() || credentials.password.isBlank()) {
            val emptyField = if (credentials.email.isBlank()) LoginFragment.FormFieldType.email else LoginFragment.FormFieldType.password
            fragmentView.get()?.fieldForType(emptyField)?.requestFocus()
            fragmentView.get()?.showErrorMessage(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationEmptyFieldsTitle),
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationEmptyFieldsMessage)
            )
            return false
        }
        if (!EMValidation.hasValidEmail(credentials.email.trim())) {
            fragmentView.get()?.fieldForType(LoginFragment.FormFieldType.email)?.requestFocus()
            fragmentView.get()?.showErrorMessage(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationNotAnEmailTitle),
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationNotAnEmailMessage)
            )
            return false
        }
        return true
    }

    override fun attemptSubmitForm() {
        if (validateForm()) {
            val credentials = fragmentView.get()?.getCredentials() ?: return
            setLoading()
            SessionService.sharedService.login(credentials.email.trim(), credentials.password)
        }
    }

    override fun setLoading() {
        binding.btnLogin.setLoading()
    }

    override fun doneLoading() {
        binding.btnLogin.doneLoading()
        // Resets the form state so a later sign-in raises fresh events.
        FormService.sharedService.resetForm(AccountFormId.Login.id)
    }

    /**
     * Runs once per sign-in. A push notification tapped before signing in left a pending route,
     * which is followed from the logged-in screen.
     */
    private fun showLoggedInScreenWhenReady() {
        if (!didSignIn || !isLoggedIn) return
        didSignIn = false

        SessionDaemon.shared.setDidLogin(true)
        val companyId = SessionDaemon.shared.getCompanyId()
        val loggedInScreen = if (SessionDaemon.shared.isAdmin() || companyId == null) {
            CompanyListFragment()
        } else {
            CompanyDaemon.shared.companySelected(companyId)
            SiteDashboardFragment.getInstance(companyId, -1)
        }
        fragmentView.get()?.showLoggedInScreen(loggedInScreen)

        (context as? FragmentActivity)?.let { activity ->
            val router = POApplicationRouter.get(WeakReference(activity))
            if (router.hasPendingRoute()) {
                router.navigateToPendingRoute(loggedInScreen)
            }
        }
    }
}
