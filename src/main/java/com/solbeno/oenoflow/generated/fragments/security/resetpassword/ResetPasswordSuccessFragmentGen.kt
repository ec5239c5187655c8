package com.solbeno.oenoflow.generated.fragments.security.resetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlavo.emobakotlin.fragments.base.EMRXPresenterFragment
import com.solbeno.oenoflow.R

/**
 * Base for the password success screen, supplying its layout; it has no handler to inject.
 */
open class ResetPasswordSuccessFragmentGen : EMRXPresenterFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the view to the fragment manager; the container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.fragment_resetpasswordsuccess, container, false)
    }
}
