/*
 * Runs the login screen by inflating the view binding and handing the fragment, its root view and
 * the handler, all as weak references where held, to a LoginPresenter. The presenter then drives
 * the screen through the LoginFragmentView callbacks implemented here: it reads typed credentials,
 * clears or targets field errors, and reports failures in a warning dialog. Navigation requests
 * push forgot-password, terms or privacy screens onto the EMFragManager stack, while a successful
 * login replaces the current fragment. The binding is only assigned in onCreateView, so every
 * method that touches it must run after that call.
 */
package com.solbeno.oenoflow.fragments.security.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.POAppState
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.components.controls.LocalizedEditText
import com.solbeno.oenoflow.databinding.FragmentLoginBinding
import com.solbeno.oenoflow.fragments.base.POBaseWebViewFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.pdfviewer.DocumentViewerFragment
import com.solbeno.oenoflow.fragments.security.forgotpassword.ForgotPasswordFragment
import com.solbeno.oenoflow.generated.fragments.security.login.LoginFragmentGen
import com.solbeno.oenoflow.models.request.LoginCreds
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

class LoginFragment : LoginFragmentGen(), LoginFragmentView
{

	// Accessing this before onCreateView throws UninitializedPropertyAccessException, which
	// affects resetErrors and fieldForType.
	private lateinit var binding :FragmentLoginBinding

	override fun onResume() {
		super.onResume()
		setupActionBar()

		// The two flags are OR-ed because state and adjust bits live in separate parts of one mode
		// value: the keyboard starts hidden on return, and the window pans rather than resizes
		// when it opens.
		activity?.window?.run {
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
							 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

		}

		// Firebase analytics
		FirebaseService.logScreen("LoginViewController")
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {

		// The parent is passed only for layout params; the fragment framework attaches the
		// returned root itself, so attaching here would add it twice.
		binding = FragmentLoginBinding.inflate(inflater, container, false);
		return binding.root;
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState);
		isRootLevelParent = true;

		view.setBackgroundResource(R.drawable.bg_gradient_unauthorized);

		// Weak references let the fragment and handler be collected even while the presenter still
		// exists.
		presenter = LoginPresenter(requireContext(),
		                           WeakReference(this),
		                           view,
		                           WeakReference(handler))
		presenter?.initializeView();
	}

	override fun onStyleConfigUpdated(styleConfig: EMStyleConfig) {
		super.onStyleConfigUpdated(styleConfig);
	}

	override fun openForgotPassword() {
		activity?.let { EMFragManager.get(it).addFragment(ForgotPasswordFragment()) }
	}

	override fun openTermsAndConditions() {
		activity?.let {
			EMFragManager.get(it)
				.addFragment(DocumentViewerFragment.getInstance(
					OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.termsAndConditionsTitle),
					"documents/OenoflowTermsOfService.pdf"))
		}
	}

	override fun openPrivacyPolicy() {
		activity?.let {
			EMFragManager.get(it).addFragment(
				POBaseWebViewFragment
					.getInstance(
						OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountLoginPrivacyPolicy),
						POAppState.privacyPolicyLink,
					)
			)
		}
	}

	// Dismissing first and then adding puts the logged-in fragment in place of the current one
	// instead of over it.
	override fun showLoggedInScreen(fragment: EMBaseFragment) {
		activity?.let {
			val fragManager = EMFragManager.get(it)
			fragManager.dismissFragment()
			fragManager.addFragment(fragment)
		}
	}

	// When the view is gone or a field is missing, the safe calls fall back to empty strings, so
	// the result is LoginCreds("", "") rather than null.
	override fun getCredentials(): LoginCreds =
		LoginCreds(view?.findViewById<LocalizedEditText>(R.id.etEmail)?.`val`()
		           ?: "",
		           view?.findViewById<LocalizedEditText>(R.id.etPassword)?.`val`()
		           ?: "")


	override fun resetErrors() {
		binding.etEmail.error = null
		binding.etPassword.error = null
	}

	// With no attached context the dialog is silently skipped.
	override fun showErrorMessage(title: String, message: String) {
		context?.let {
			EMDialog.EMDialogBuilder(it, EMDialog.ModalType.Warning)
				.setTitle(title)
				.setMsg(message)
				.setOkBtnText(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOk))
				.build()
				.show()
		}
	}

	// The when is exhaustive, so any new FormFieldType needs a branch here or the code won't
	// compile.
	override fun fieldForType(field: FormFieldType): EMEditText {
		return when(field) {
			FormFieldType.email -> binding.etEmail
			FormFieldType.password -> binding.etPassword
		}
	}

	enum class FormFieldType {
		email, password
	}
}
