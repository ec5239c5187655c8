/*
 * Supplies AuthHandler from the held AuthModule, feeding it a Retrofit, the IAppSession and the
 * ApplicationEnv. The three providers given to create or the constructor are not touched until get
 * runs. At that point all three are resolved and passed in order to authHandler. proxyAuthHandler
 * does the same with ready values.
 */
package com.fenlavo.emobakotlin.di.module;

import com.fenlavo.emobakotlin.models.enums.ApplicationEnv;
import com.fenlavo.emobakotlin.services.api.IAppSession;
import com.fenlavo.emobakotlin.services.api.auth.AuthHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthModule_AuthHandlerFactory implements Factory<AuthHandler> {
  private final AuthModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<IAppSession> appSessionProvider;

  private final Provider<ApplicationEnv> applicationEnvProvider;

  public AuthModule_AuthHandlerFactory(AuthModule module, Provider<Retrofit> retrofitProvider,
      Provider<IAppSession> appSessionProvider,
      Provider<ApplicationEnv> applicationEnvProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.appSessionProvider = appSessionProvider;
    this.applicationEnvProvider = applicationEnvProvider;
  }

  @Override
  public AuthHandler get() {
    // Unlike the client factories, this one resolves the session at once rather than through a
    // Lazy. Each call therefore obtains the session and a Retrofit before the handler is built. A
    // null handler raises NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.authHandler(retrofitProvider.get(), appSessionProvider.get(), applicationEnvProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthModule_AuthHandlerFactory create(AuthModule module,
      Provider<Retrofit> retrofitProvider, Provider<IAppSession> appSessionProvider,
      Provider<ApplicationEnv> applicationEnvProvider) {
    return new AuthModule_AuthHandlerFactory(module, retrofitProvider, appSessionProvider, applicationEnvProvider);
  }

  public static AuthHandler proxyAuthHandler(AuthModule instance, Retrofit retrofit,
      IAppSession appSession, ApplicationEnv applicationEnv) {
    return Preconditions.checkNotNull(
        instance.authHandler(retrofit, appSession, applicationEnv), "Cannot return null from a non-@Nullable @Provides method");
  }
}
