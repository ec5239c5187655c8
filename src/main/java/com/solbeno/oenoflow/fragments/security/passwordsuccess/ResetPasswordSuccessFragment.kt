/*
 * Shows the success screen that closes a forgot-password or reset-password flow. getInstance
 * stores the mode. onViewCreated creates the presenter, copies the mode into it and then calls
 * initializeView, which reads the mode to choose the message. A back-to-login tap returns through
 * goBackToLogin and pops the fragment stack down to LoginFragment.
 */
package com.solbeno.oenoflow.fragments.security.passwordsuccess

import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import com.solbeno.oenoflow.generated.fragments.security.resetpassword.ResetPasswordSuccessFragmentGen
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

class ResetPasswordSuccessFragment : ResetPasswordSuccessFragmentGen(),
                                     ResetPasswordSuccessFragmentView
{
    // Being a plain field rather than an argument, this stays at the ForgotPassword default
    // whenever the fragment is built without getInstance.
    var mode: PasswordSuccessMode = PasswordSuccessMode.ForgotPassword

    companion object {
        fun getInstance(mode: PasswordSuccessMode): ResetPasswordSuccessFragment {
            val fragment = ResetPasswordSuccessFragment()
            fragment.mode = mode
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.drawable.bg_gradient_unauthorized);

        // The !! throws if the fragment is detached; during onViewCreated it is normally attached.
        presenter = ResetPasswordSuccessPresenter(
            context!!,
            WeakReference(this),
            view
        )

        (presenter as? ResetPasswordSuccessPresenter)?.mode = mode
        // Must follow the mode assignment above, because initializeView reads mode once to set the
        // message text.
        presenter?.initializeView()
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()

        // Firebase analytics
        FirebaseService.logScreen("PasswordSuccessViewController")
    }

    // Shows only a back button on the left and nothing on the right; the title colors come from
    // the style config and may be null when none is loaded.
    override fun setupActionBar() {
        this.delegate?.setupToolbar(
            TBOptions(
                listOf(backButton),
                emptyList(),
                TBTitleOptions(
                    EMAppConfigManager.styleConfig?.navigationTitleColor,
                    EMAppConfigManager.styleConfig?.navigationBarColor,
                    OenoflowLocalizer.shared.stringForLocalizerKey(
                        LocalizableKeys.commonAlertsSuccessTitle
                    )
                )
            )
        );
    }

    // The activity check skips navigation when the fragment is no longer attached.
    override fun goBackToLogin() {
        activity?.let {
            EMFragManager.get(it).popToFragment(LoginFragment::class.java)
        }
    }
}
