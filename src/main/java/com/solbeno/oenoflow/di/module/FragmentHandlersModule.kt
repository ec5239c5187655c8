/*
 * Builds the four fragment handlers, each wrapping the activity Context from ActivityModule in a
 * WeakReference. The providers are unscoped, so every injection creates a new handler.
 */
package com.solbeno.oenoflow.di.module

import android.content.Context
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.NotificationsDetailHandler
import com.solbeno.oenoflow.fragments.security.forgotpassword.ForgotPasswordHandler
import com.solbeno.oenoflow.fragments.security.login.LoginHandler
import com.solbeno.oenoflow.fragments.security.resetpassword.ResetPasswordHandler
import dagger.Module
import dagger.Provides
import java.lang.ref.WeakReference

@Module
class FragmentHandlersModule {
    /**
     * The weak reference does not keep the Context alive, so the handler's reference can return
     * null once the activity is collected.
     */
    @Provides
    fun provideLoginHandler(context: Context) = LoginHandler(WeakReference(context))

    @Provides
    fun provideForgotPasswordHandler(context: Context) = ForgotPasswordHandler(WeakReference(context))

    @Provides
    fun provideResetPasswordHandler(context: Context) = ResetPasswordHandler(WeakReference(context))

    @Provides
    fun provideNotificationsDetailHandler(context: Context) = NotificationsDetailHandler(WeakReference(context))
}
