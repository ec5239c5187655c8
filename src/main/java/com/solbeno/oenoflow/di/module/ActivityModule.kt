/*
 * Supplies activity-scoped bindings: the application, the activity and the same activity as
 * Context, an environment value, and fixed version and display strings under names. Each
 * @PerActivity binding is created once per component and then reused.
 */
package com.solbeno.oenoflow.di.module

import android.app.Application
import android.content.Context
import com.fenlavo.emobakotlin.di.scopes.PerActivity
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.application.POApplication
import com.solbeno.oenoflow.comms.POAppState
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class ActivityModule(val activity: POActivity) {

    @PerActivity
    @Provides
    fun provideApplication() : Application {
        // Reads the static POApplication.instance rather than asking the AppComponent graph, so
        // that instance must be set before this binding is first requested.
        return POApplication.instance
    }

    @PerActivity
    @Provides
    @Named("APPLICATION_ENV")
    fun getApplicationEnv(): ApplicationEnv = POAppState.appEnvironment

    @PerActivity
    @Provides
    fun provideActivity() = activity

    @PerActivity
    @Provides
    fun provideContext() = activity as Context

    @PerActivity
    @Provides
    @Named("VERSION")
    fun getBuildVersion(): String = "1.5.0"

    @PerActivity
    @Provides
    @Named("DISPLAY_CONFIG")
    fun getDisplayConfig(): String = "release"
}
