/*
 * Builds AuthHandler objects for injection from three providers: Retrofit, IAppSession and
 * ApplicationEnv. Every get() resolves all three providers and constructs a new AuthHandler, so
 * this factory caches nothing. Unlike the module factories, it applies no null check to the
 * results.
 */
package com.fenlavo.emobakotlin.services.api.auth;

import com.fenlavo.emobakotlin.models.enums.ApplicationEnv;
import com.fenlavo.emobakotlin.services.api.IAppSession;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthHandler_Factory implements Factory<AuthHandler> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<IAppSession> appSessionProvider;

  private final Provider<ApplicationEnv> appEnvProvider;

  public AuthHandler_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<IAppSession> appSessionProvider,
      Provider<ApplicationEnv> appEnvProvider) {  
    this.retrofitProvider = retrofitProvider;  
    this.appSessionProvider = appSessionProvider;  
    this.appEnvProvider = appEnvProvider;  
  }

  @Override
  public AuthHandler get() {  
    // Arguments are fetched in constructor parameter order. A provider that throws aborts the call
    // before any AuthHandler is created.
    return new AuthHandler(retrofitProvider.get(), appSessionProvider.get(), appEnvProvider.get());  
  }

  public static AuthHandler_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<IAppSession> appSessionProvider,
      Provider<ApplicationEnv> appEnvProvider) {  
    return new AuthHandler_Factory(retrofitProvider, appSessionProvider, appEnvProvider);  
  }
}
