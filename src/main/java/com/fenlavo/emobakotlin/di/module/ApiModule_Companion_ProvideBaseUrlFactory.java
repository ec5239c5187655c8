/*
 * Supplies the HttpUrl binding by asking the held ApiModule.Companion for a base URL built from
 * the current ApplicationEnv. Dagger wiring calls create once and then calls get whenever an
 * HttpUrl is needed. proxyProvideBaseUrl does the same work with an ApplicationEnv that has
 * already been resolved.
 */
package com.fenlavo.emobakotlin.di.module;

import com.fenlavo.emobakotlin.models.enums.ApplicationEnv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class ApiModule_Companion_ProvideBaseUrlFactory implements Factory<HttpUrl> {
  private final ApiModule.Companion module;

  private final Provider<ApplicationEnv> applicationEnvProvider;

  public ApiModule_Companion_ProvideBaseUrlFactory(ApiModule.Companion module,
      Provider<ApplicationEnv> applicationEnvProvider) {
    this.module = module;
    this.applicationEnvProvider = applicationEnvProvider;
  }

  @Override
  public HttpUrl get() {
    // Each call resolves the environment again and calls the module again, so nothing is cached
    // here. If the module returns null, this throws NullPointerException with the given message
    // instead of passing the null on.
    return Preconditions.checkNotNull(
        module.provideBaseUrl(applicationEnvProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_Companion_ProvideBaseUrlFactory create(ApiModule.Companion module,
      Provider<ApplicationEnv> applicationEnvProvider) {
    return new ApiModule_Companion_ProvideBaseUrlFactory(module, applicationEnvProvider);
  }

  public static HttpUrl proxyProvideBaseUrl(ApiModule.Companion instance,
      ApplicationEnv applicationEnv) {
    return Preconditions.checkNotNull(
        instance.provideBaseUrl(applicationEnv), "Cannot return null from a non-@Nullable @Provides method");
  }
}
