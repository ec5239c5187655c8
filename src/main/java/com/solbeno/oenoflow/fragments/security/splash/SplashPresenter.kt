/*
 * Presenter for the splash screen that holds a context, a weak reference to its SplashFragmentView
 * and the root view. SplashFragment builds it in onViewCreated and calls initializeView right
 * after.
 */
package com.solbeno.oenoflow.fragments.security.splash

import android.content.Context
import android.view.View
import com.fenlavo.emobakotlin.fragments.base.presenters.IEMBasePresenter
import java.lang.ref.WeakReference

class SplashPresenter(private val context: Context, private val fragmentView: WeakReference<SplashFragmentView>, private val view: View) : IEMBasePresenter {

    override fun initializeView() {

    }

    override fun onDestroy() {

    }

}
