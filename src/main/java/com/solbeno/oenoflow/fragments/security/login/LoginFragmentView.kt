package com.solbeno.oenoflow.fragments.security.login

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.solbeno.oenoflow.fragments.base.POBaseFragmentView
import com.solbeno.oenoflow.models.request.LoginCreds

/**
 * Screen actions the login presenter can call on its fragment.
 */
interface LoginFragmentView : POBaseFragmentView
{
	//show before naviagating to home
	fun showLoggedInScreen(fragment: EMBaseFragment);

	//open terms and conditons screen
	fun openTermsAndConditions();

	//open privacy policy screen
	fun openPrivacyPolicy();

	//open forgotpassword screen
	fun openForgotPassword();

	//get the user entered credentials
	fun getCredentials(): LoginCreds;

	// reset errors
	fun resetErrors()
	// Shows a warning dialog with a localized OK button. It does nothing if the fragment has no
	// context.
	fun showErrorMessage(title: String, message: String)
	fun fieldForType(field: LoginFragment.FormFieldType):EMEditText
}
