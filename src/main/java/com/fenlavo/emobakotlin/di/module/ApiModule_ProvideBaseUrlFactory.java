/*
 * Supplies HttpUrl like the Companion variant but calls the static ApiModule.provideBaseUrl, so no
 * module instance is stored. Its single provider is queried only when get runs.
 */
package com.fenlavo.emobakotlin.di.module;

import com.fenlavo.emobakotlin.models.enums.ApplicationEnv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class ApiModule_ProvideBaseUrlFactory implements Factory<HttpUrl> {
  private final Provider<ApplicationEnv> applicationEnvProvider;

  public ApiModule_ProvideBaseUrlFactory(Provider<ApplicationEnv> applicationEnvProvider) {
    this.applicationEnvProvider = applicationEnvProvider;
  }

  @Override
  public HttpUrl get() {
    // Every call reads the ApplicationEnv again and rebuilds the URL. A null return becomes a
    // NullPointerException carrying the message.
    return Preconditions.checkNotNull(
        ApiModule.provideBaseUrl(applicationEnvProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideBaseUrlFactory create(
      Provider<ApplicationEnv> applicationEnvProvider) {
    return new ApiModule_ProvideBaseUrlFactory(applicationEnvProvider);
  }

  public static HttpUrl proxyProvideBaseUrl(ApplicationEnv applicationEnv) {
    return Preconditions.checkNotNull(
        ApiModule.provideBaseUrl(applicationEnv), "Cannot return null from a non-@Nullable @Provides method");
  }
}
