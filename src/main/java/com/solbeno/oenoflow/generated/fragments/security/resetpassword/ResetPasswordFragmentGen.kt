/*
 * Base fragment for the reset-password screen that inflates its layout and has the host activity's
 * component inject handler in onCreate.
 */
package com.solbeno.oenoflow.generated.fragments.security.resetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlavo.emobakotlin.fragments.base.EMRXPresenterFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.fragments.security.resetpassword.ResetPasswordHandler
import javax.inject.Inject

open class ResetPasswordFragmentGen : EMRXPresenterFragment() {

    @Inject
    lateinit var handler: ResetPasswordHandler

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With attachToRoot false the view is returned unattached, and the fragment framework adds
        // it to container.
        return inflater.inflate(R.layout.fragment_resetpassword, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (activity as POActivity).component().inject(this)

        // handler is filled before super.onCreate runs; if the host activity is not a POActivity,
        // the cast throws.
        super.onCreate(savedInstanceState)
    }
}
