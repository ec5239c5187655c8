/*
 * Binds IAppSession to the instance AppSession.get returns for the injected Context, cached once
 * per activity scope.
 */
package com.fenlavo.emobakotlin.di.module

import android.content.Context

import com.fenlavo.emobakotlin.di.scopes.PerActivity
import com.fenlavo.emobakotlin.services.api.AppSession
import com.fenlavo.emobakotlin.services.api.IAppSession

import dagger.Module
import dagger.Provides

@Module
class AppSessionModule {

    @PerActivity
    @Provides
    fun appSession(context: Context): IAppSession {
        return AppSession.get(context)
    }
}
