/*
 * Supplies IAppSession by passing a Context to the appSession method of the held AppSessionModule
 * instance. create and the constructor only store the module and the context provider.
 * proxyAppSession calls the same method with a Context the caller gives.
 */
package com.fenlavo.emobakotlin.di.module;

import android.content.Context;

import com.fenlavo.emobakotlin.services.api.IAppSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppSessionModule_AppSessionFactory implements Factory<IAppSession> {
  private final AppSessionModule module;

  private final Provider<Context> contextProvider;

  public AppSessionModule_AppSessionFactory(AppSessionModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IAppSession get() {
    // The Context provider is queried and the module asked again on every call, so this factory
    // keeps no session of its own. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.appSession(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppSessionModule_AppSessionFactory create(AppSessionModule module,
      Provider<Context> contextProvider) {
    return new AppSessionModule_AppSessionFactory(module, contextProvider);
  }

  public static IAppSession proxyAppSession(AppSessionModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.appSession(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
