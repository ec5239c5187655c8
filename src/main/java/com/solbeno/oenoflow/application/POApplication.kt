/*
 * Sets up app-wide state when the process starts: onCreate publishes this object through the
 * companion's instance and builds the AppComponent from an ApplicationModule wrapping this
 * application, which getAppComponent then returns.
 */
package com.solbeno.oenoflow.application

import com.fenlavo.emobakotlin.application.EMApplication
import com.fenlavo.emobakotlin.delegates.AppDetailsProvider
import com.solbeno.oenoflow.di.component.AppComponent
import com.solbeno.oenoflow.di.component.DaggerAppComponent
import com.solbeno.oenoflow.di.module.ApplicationModule

class POApplication : EMApplication(), AppDetailsProvider {

    companion object {

        lateinit var instance: POApplication
    }

    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        instance = this

        /* Setup Dependency Injection */
        component = DaggerAppComponent.builder()
            .applicationModule(ApplicationModule(this))
            .build()
    }

    /**
     * Throws if called before onCreate has assigned component, because it is lateinit.
     */
    fun getAppComponent(): AppComponent {
        return component
    }

    override fun provideApplicationId() = "pall.oenoflow"

}
