/*
 * Supplies HttpUrl from provideBaseUrl on a held AuthModule instance, with the ApplicationEnv
 * taken from a provider. It follows the same pattern as the ApiModule base URL factories but calls
 * a different module.
 */
package com.fenlavo.emobakotlin.di.module;

import com.fenlavo.emobakotlin.models.enums.ApplicationEnv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class AuthModule_ProvideBaseUrlFactory implements Factory<HttpUrl> {
  private final AuthModule module;

  private final Provider<ApplicationEnv> applicationEnvProvider;

  public AuthModule_ProvideBaseUrlFactory(AuthModule module,
      Provider<ApplicationEnv> applicationEnvProvider) {
    this.module = module;
    this.applicationEnvProvider = applicationEnvProvider;
  }

  @Override
  public HttpUrl get() {
    // The environment is read and the URL rebuilt on each call. proxyProvideBaseUrl skips the
    // provider and uses a given environment. Both paths turn a null URL into NullPointerException.
    return Preconditions.checkNotNull(
        module.provideBaseUrl(applicationEnvProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthModule_ProvideBaseUrlFactory create(AuthModule module,
      Provider<ApplicationEnv> applicationEnvProvider) {
    return new AuthModule_ProvideBaseUrlFactory(module, applicationEnvProvider);
  }

  public static HttpUrl proxyProvideBaseUrl(AuthModule instance, ApplicationEnv applicationEnv) {
    return Preconditions.checkNotNull(
        instance.provideBaseUrl(applicationEnv), "Cannot return null from a non-@Nullable @Provides method");
  }
}
