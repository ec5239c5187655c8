/*
 * Open splash-screen base fragment that only inflates its layout; subclasses add behaviour.
 */
package com.solbeno.oenoflow.generated.fragments.security.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.base.POBaseFragment

/**
 * Base for the splash screen, supplying its layout.
 */
open class SplashFragmentGen : POBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }
}
