/*
 * Shows the reset-password form and lets a ResetPasswordPresenter drive it. The fragment holds a
 * view model with an email and a code, creates the presenter in onViewCreated, gives it that view
 * model, and then asks it to initialize the view. The presenter works back through the view
 * interface: it clears field errors, opens a warning dialog, gets field widgets by role, and moves
 * to the success screen. The binding exists only after onCreateView, so methods that touch the
 * fields need the view to be in place.
 */
package com.solbeno.oenoflow.fragments.security.resetpassword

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
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.databinding.FragmentResetpasswordBinding
import com.solbeno.oenoflow.fragments.security.passwordsuccess.PasswordSuccessMode
import com.solbeno.oenoflow.fragments.security.passwordsuccess.ResetPasswordSuccessFragment
import com.solbeno.oenoflow.generated.fragments.security.resetpassword.ResetPasswordFragmentGen
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

/**
 *  Reset Password View
 *
 *  Presenter Implementor
 */

class ResetPasswordFragment : ResetPasswordFragmentGen(), ResetPasswordFragmentView {

    // Concrete ViewModel
    private lateinit var viewModel: ResetPasswordPresenter.ResetPasswordViewModel

    /**
     *  FormField
     */

    enum class FormFieldType
    {
        // The presenter uses these roles with fieldForType to reach a field without touching the
        // binding.
        password,
        confirmPassword
    }

    /**
     *  View binding
     */

    private lateinit var binding: FragmentResetpasswordBinding

    /**
     *  Public Static Interface
     */

    companion object {
        /**
         * The view model is set on the instance; its email and code are also kept in the
         * arguments, from which onCreate builds it again for a fragment recreated by the system.
         */
        fun getInstance(viewModel: ResetPasswordPresenter.ResetPasswordViewModel): ResetPasswordFragment {
            val f = ResetPasswordFragment()

            // Hand the view model over to the fragment:
            f.viewModel = viewModel
            // These keys must match the ones read back in onCreate; only the email and code are
            // stored here.
            f.arguments = Bundle().apply { putString("email", viewModel.email); putString("code", viewModel.code) }

            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isInitialized check keeps the view model set by getInstance. It is rebuilt only when
        // the fragment was created without it, and null arguments leave email and code null.
        if (!::viewModel.isInitialized) viewModel = ResetPasswordPresenter.ResetPasswordViewModel().apply { email = arguments?.getString("email"); code = arguments?.getString("code") }
    }

    /**
     *  Fragment View Hierarchy
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentResetpasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Style:
        view.setBackgroundResource(R.drawable.bg_gradient_unauthorized)

        // Instantiate Presenter:
        presenter = ResetPasswordPresenter(
            context = requireContext(),
            fragmentView = WeakReference(this),
            view = view,
            handler = WeakReference(handler)
        )

        // Provision data to presenter:
        (presenter as ResetPasswordPresenter).viewModel = viewModel

        // This runs after the view model is assigned, so the presenter already has the email and
        // code while it sets up the view.
        presenter?.initializeView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the toolbar is set again each time the fragment comes back
        // to the foreground.
        setupActionBar()

        FirebaseService.logScreen("ResetPasswordViewController")
    }

    override fun setupActionBar() {

        // If the style config is null, both colors are null and are passed to TBTitleOptions as
        // they are.
        val backgroundColor = EMAppConfigManager.getStyleConfig()?.navigationBarColor
        val titleColor = EMAppConfigManager.getStyleConfig()?.navigationTitleColor
        val rightTools = ArrayList<TBTool>()
        val leftTools =  ArrayList<TBTool>()

        // Only the back button is added, on the left, and the right list stays empty.
        leftTools.add(backButton)

        // With no delegate, the call is skipped and no toolbar is set up.
        delegate?.setupToolbar(
            options = TBOptions(leftTools, rightTools, TBTitleOptions(textColor = titleColor, barColor = backgroundColor, text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountResetPasswordTitle)))
        )
    }

    /**
     * Public Interface
     */

    override fun resetErrors() {
        binding.etPassword.error = null
        binding.etConfirmPassword.error = null
    }

    override fun showErrorMessage(title: String, message: String) {
        // requireContext throws if the fragment is not attached when the presenter reports an
        // error.
        EMDialog.EMDialogBuilder(requireContext(), EMDialog.ModalType.Warning)
            .setTitle(title)
            .setMsg(message)
            .setOkBtnText(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOk))
            .build().show()
    }

    override fun fieldForType(field: FormFieldType): EMEditText {
        // The when covers every FormFieldType, so adding a constant forces a new branch here.
        return when (field) {
            FormFieldType.password -> binding.etPassword
            FormFieldType.confirmPassword -> binding.etConfirmPassword
        }
    }

    override fun showSubmissionSuccess() {
        // The cast throws if the context is null or not a FragmentActivity.
        EMFragManager.get(context as FragmentActivity).addFragment(
            ResetPasswordSuccessFragment.getInstance(PasswordSuccessMode.ResetPassword))
    }
}
