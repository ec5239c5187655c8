/*
 * Activity-scoped Dagger component that adds FragmentHandlersModule to ActivityModule. Handlers
 * built from the activity's Context can then be injected into the activity and into four generated
 * fragments. It depends on AppComponent and inherits activity() from AbstractActivityComponent.
 * Each target's @Inject fields stay unset until the matching inject call runs.
 */
package com.solbeno.oenoflow.di.component

import com.fenlavo.emobakotlin.di.scopes.PerActivity
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.di.module.ActivityModule
import com.solbeno.oenoflow.di.module.FragmentHandlersModule
import com.solbeno.oenoflow.generated.fragments.notifications.detail.NotificationsDetailFragmentGen
import com.solbeno.oenoflow.generated.fragments.security.forgotpassword.ForgotPasswordFragmentGen
import com.solbeno.oenoflow.generated.fragments.security.login.LoginFragmentGen
import com.solbeno.oenoflow.generated.fragments.security.resetpassword.ResetPasswordFragmentGen
import dagger.Component

@PerActivity
@Component(modules = [ActivityModule::class, FragmentHandlersModule::class], dependencies = [AppComponent::class])
interface ActivityComponent : AbstractActivityComponent {

    /**
     * Abstract, so Dagger treats these as members-injection methods and fills the @Inject fields.
     */
    fun inject(activityClass: POActivity)

    /**
     * Each fragment type needs its own overload, because Dagger injects by the declared parameter
     * type; a subclass passed here gets only this type's fields filled.
     */
    fun inject(fragment: LoginFragmentGen)
    fun inject(fragment: ForgotPasswordFragmentGen)
    fun inject(fragment: ResetPasswordFragmentGen)
    fun inject(fragment: NotificationsDetailFragmentGen)
}
