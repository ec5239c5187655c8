/*
 * Runs the forgot-password screen. It inflates the layout, hands the view to a
 * ForgotPasswordPresenter and carries out that presenter's requests through
 * ForgotPasswordFragmentView. The presenter is created in onViewCreated with weak references to
 * this fragment and to the handler, so it reaches the fragment only while the fragment is alive.
 * Each resume rebuilds the toolbar and logs the screen, and a successful submission adds the
 * reset-password success screen.
 */
package com.solbeno.oenoflow.fragments.security.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.databinding.FragmentForgotpasswordBinding
import com.solbeno.oenoflow.fragments.security.passwordsuccess.PasswordSuccessMode
import com.solbeno.oenoflow.fragments.security.passwordsuccess.ResetPasswordSuccessFragment
import com.solbeno.oenoflow.generated.fragments.security.forgotpassword.ForgotPasswordFragmentGen
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

class ForgotPasswordFragment : ForgotPasswordFragmentGen(), ForgotPasswordFragmentView {

    /**
     * Set in onCreateView; because it is lateinit, any member that reads it before that point
     * throws.
     */
    private lateinit var binding: FragmentForgotpasswordBinding

    enum class FormFieldType {
        email
    }

    /**
     * Overrides the back label with the localized cancel text.
     */
    override val backText: String
        get() = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonCancel)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentForgotpasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup view
        view.setBackgroundResource(R.drawable.bg_gradient_unauthorized)

        // setup presenter
        presenter =
            ForgotPasswordPresenter(requireContext(), WeakReference(this), view, WeakReference(handler))
        // Must follow the presenter assignment; it binds the same view and wires the email field
        // and the submit button.
        presenter?.initializeView()
    }

    /**
     * Toolbar setup and the analytics screen log repeat every time the fragment resumes, not only
     * when it is first shown.
     */
    override fun onResume() {
        super.onResume()

        // setup toolbar
        setupActionBar()

        // firebase analytics
        FirebaseService.logScreen("ForgotPasswordViewController")
    }

    override fun setupActionBar() {
        val barColor = EMAppConfigManager.styleConfig?.navigationBarColor
        val titleColor = EMAppConfigManager.styleConfig?.navigationTitleColor
        delegate?.setupToolbar(
            TBOptions(
                leftOptions = listOf(backButton),
                rightOptions = emptyList(),
                titleOptions = TBTitleOptions(
                    text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountForgotPasswordTitle),
                    textColor = titleColor,
                    barColor = barColor,
                ),
            )
        )
    }

    /**
     * Clears only the inline error on the email field; validateForm calls it before its checks.
     */
    override fun resetErrors() {
        binding.etEmail.error = null
    }

    override fun showErrorMessage(title: String, message: String) {
        EMDialog.EMDialogBuilder(requireContext(), EMDialog.ModalType.Warning)
            .setTitle(title)
            .setMsg(message)
            .setOkBtnText(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOk))
            .build()
            .show()
    }

    /**
     * The when is exhaustive over FormFieldType, so adding a field type requires a matching branch
     * here.
     */
    override fun fieldForType(field: FormFieldType): EMEditText {
        return when (field) {
            FormFieldType.email -> binding.etEmail
        }
    }

    /**
     * Casts the context to FragmentActivity to get its EMFragManager, then adds the success screen
     * in ForgotPassword mode.
     */
    override fun showSubmissionSuccess() {
        EMFragManager.get(context as FragmentActivity).addFragment(
            ResetPasswordSuccessFragment.getInstance(PasswordSuccessMode.ForgotPassword)
        )
    }

}
