/*
 * Picks the localized success message for each password flow, one for forgot-password and one for
 * reset-password, fetched from the shared localizer at call time.
 */
package com.solbeno.oenoflow.fragments.security.passwordsuccess

import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

enum class PasswordSuccessMode {
	ForgotPassword,
	ResetPassword;

	fun getInstructionsString(): String {
		return when (this) {
			ForgotPassword -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountForgotPasswordSuccess)
			ResetPassword -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountResetPasswordSuccessMobile)
		}
	}
}
