/*
 * Binds the POApplication passed to the constructor as AppComponent's singleton application.
 */
package com.solbeno.oenoflow.di.module

import com.solbeno.oenoflow.application.POApplication
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ApplicationModule (var application: POApplication){

    @Singleton
    @Provides
    fun provideApplication() = application
}
