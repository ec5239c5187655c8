/*
 * Base fragment for the forgot-password screen that inflates its layout and has the host
 * activity's component fill handler during onCreate.
 */
package com.solbeno.oenoflow.generated.fragments.security.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlavo.emobakotlin.fragments.base.EMRXPresenterFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.fragments.security.forgotpassword.ForgotPasswordHandler
import javax.inject.Inject

open class ForgotPasswordFragmentGen : EMRXPresenterFragment() {

    @Inject
    lateinit var handler: ForgotPasswordHandler

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container, since the fragment framework adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_forgotpassword, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (activity as POActivity).component().inject(this)

        // handler is injected before super.onCreate, so it is set from that point on; the cast
        // throws ClassCastException if the activity is not a POActivity.
        super.onCreate(savedInstanceState)
    }
}
