/*
 * Binds the success screen to its already-inflated view, shows the message for the current mode
 * and forwards the back-to-login tap to the fragment through a weak reference. initializeView must
 * run before onDestroy, since both use the lateinit binding; subscribe and unsubscribe do nothing.
 */
package com.solbeno.oenoflow.fragments.security.passwordsuccess

import android.content.Context
import android.view.View
import com.fenlavo.emobakotlin.fragments.base.presenters.IEMRXPresenter
import com.solbeno.oenoflow.databinding.FragmentResetpasswordsuccessBinding
import java.lang.ref.WeakReference

class ResetPasswordSuccessPresenter(private val context: Context,
                                    private val fragmentView: WeakReference<ResetPasswordSuccessFragmentView>,
                                    private val view: View) : IEMRXPresenter
{

    private lateinit var binding: FragmentResetpasswordsuccessBinding
    // Read only inside initializeView, so changing it afterwards does not update the text.
    var mode: PasswordSuccessMode = PasswordSuccessMode.ForgotPassword

    override fun initializeView()
    {
        binding = FragmentResetpasswordsuccessBinding.bind(view)

        binding.btnBackToLogin.setOnClickListener {
            // If the fragment has already been collected, get() returns null and the tap is
            // ignored.
            fragmentView.get()?.goBackToLogin()
        }

        binding.txtResetPasswordSuccessMessage.text = mode.getInstructionsString()
    }

    override fun onDestroy() {
        // Removing the listener stops the button from keeping a lambda that references this
        // presenter.
        binding.btnBackToLogin.setOnClickListener(null)
    }

    override fun subscribe()
    {

    }

    override fun unsubscribe()
    {
    }

}
