/*
 * Splash screen that paints the unauthorized gradient background when its view is created, then
 * builds a SplashPresenter and calls its initializeView right away. The presenter gets this
 * fragment only through a weak reference. The single SplashFragmentView callback, openLogin,
 * pushes a LoginFragment onto the activity's fragment stack.
 */
package com.solbeno.oenoflow.fragments.security.splash

import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import com.solbeno.oenoflow.generated.fragments.security.splash.SplashFragmentGen
import java.lang.ref.WeakReference

class SplashFragment : SplashFragmentGen(), SplashFragmentView {

    private lateinit var presenter: SplashPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.drawable.bg_gradient_unauthorized)
        // context!! throws if the fragment is not attached when the view is created.
        presenter = SplashPresenter(context!!, WeakReference(this), view)
        presenter.initializeView()
    }

    override fun onResume() {
        super.onResume()
        setupActionBar()
    }

    override fun openLogin() {
        // Does nothing when the fragment is detached and activity is null.
        activity?.let {
            EMFragManager.get(it).addFragment(LoginFragment())
        }
    }
}
