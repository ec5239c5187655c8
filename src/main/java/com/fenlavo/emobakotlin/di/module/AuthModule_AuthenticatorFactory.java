/*
 * Supplies the okhttp3 Authenticator from the held AuthModule, giving it a lazy AuthHandler, the
 * IAppSession and a lazy RefreshTokenInvalidHandler. Only providers are stored, so building the
 * factory builds none of them. proxyAuthenticator takes Lazy values the caller made for the two
 * handlers, plus a ready session.
 */
package com.fenlavo.emobakotlin.di.module;

import com.fenlavo.emobakotlin.services.api.IAppSession;
import com.fenlavo.emobakotlin.services.api.auth.AuthHandler;
import com.fenlavo.emobakotlin.services.api.auth.RefreshTokenInvalidHandler;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Authenticator;

public final class AuthModule_AuthenticatorFactory implements Factory<Authenticator> {
  private final AuthModule module;

  private final Provider<AuthHandler> authHandlerProvider;

  private final Provider<IAppSession> appSessionProvider;

  private final Provider<RefreshTokenInvalidHandler> refreshTokenInvalidHandlerProvider;

  public AuthModule_AuthenticatorFactory(AuthModule module,
      Provider<AuthHandler> authHandlerProvider, Provider<IAppSession> appSessionProvider,
      Provider<RefreshTokenInvalidHandler> refreshTokenInvalidHandlerProvider) {
    this.module = module;
    this.authHandlerProvider = authHandlerProvider;
    this.appSessionProvider = appSessionProvider;
    this.refreshTokenInvalidHandlerProvider = refreshTokenInvalidHandlerProvider;
  }

  @Override
  public Authenticator get() {
    // Only the session is resolved here. Each handler is wrapped by DoubleCheck.lazy, which calls
    // its provider once, on the first Lazy.get, and then returns the cached value. Building the
    // Authenticator therefore does not build the handlers or their dependencies. Each get makes
    // fresh Lazy wrappers, so that caching lasts only for one Authenticator. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.authenticator(DoubleCheck.lazy(authHandlerProvider), appSessionProvider.get(), DoubleCheck.lazy(refreshTokenInvalidHandlerProvider)), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthModule_AuthenticatorFactory create(AuthModule module,
      Provider<AuthHandler> authHandlerProvider,
      Provider<IAppSession> appSessionProvider,
      Provider<RefreshTokenInvalidHandler> refreshTokenInvalidHandlerProvider) {
    return new AuthModule_AuthenticatorFactory(module, authHandlerProvider, appSessionProvider, refreshTokenInvalidHandlerProvider);
  }

  public static Authenticator proxyAuthenticator(AuthModule instance,
      Lazy<AuthHandler> authHandlerLazy, IAppSession appSession,
      Lazy<RefreshTokenInvalidHandler> refreshTokenInvalidHandlerLazy) {
    return Preconditions.checkNotNull(
        instance.authenticator(authHandlerLazy, appSession, refreshTokenInvalidHandlerLazy), "Cannot return null from a non-@Nullable @Provides method");
  }
}
