package com.solbeno.oenoflow.fragments.security.passwordsuccess

import com.solbeno.oenoflow.fragments.base.POBaseFragmentView

/**
 * Screen actions the success presenter can call on its fragment.
 */
interface ResetPasswordSuccessFragmentView : POBaseFragmentView
{
	//user clicks back to login button
	fun goBackToLogin();
}
