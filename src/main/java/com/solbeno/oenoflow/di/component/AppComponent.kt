/*
 * Singleton Dagger component built from ApplicationModule. It injects POApplication and exposes
 * it, so dependent components can use that binding.
 */
package com.solbeno.oenoflow.di.component

import com.solbeno.oenoflow.application.POApplication
import com.solbeno.oenoflow.di.module.ApplicationModule
import dagger.Component
import javax.inject.Singleton

@Component(modules = [ApplicationModule::class])
@Singleton
interface AppComponent {

    fun inject(application: POApplication)
    fun provideApplication() : POApplication
}
