/*
 * Activity-scoped Dagger component that builds on AppComponent and ActivityModule and exposes the
 * POActivity that the module holds.
 */
package com.solbeno.oenoflow.di.component

import com.fenlavo.emobakotlin.di.scopes.PerActivity
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.di.module.ActivityModule
import dagger.Component

@PerActivity
@Component(modules = [ActivityModule::class], dependencies = [AppComponent::class])
interface AbstractActivityComponent {
    fun activity(): POActivity
}
