/*
 * Builds an OkHttpClient through the held AuthModule from a logging config, an OkLog interceptor
 * and a lazily resolved IAppSession. Unlike the ApiModule client factories, it passes no
 * Authenticator to provideClient. create and the constructor just store the providers.
 * proxyProvideClient accepts resolved values plus a Lazy the caller made.
 */
package com.fenlavo.emobakotlin.di.module;

import com.fenlavo.emobakotlin.services.api.ApiLoggingConfig;
import com.fenlavo.emobakotlin.services.api.IAppSession;
import com.github.simonpercic.oklog3.OkLogInterceptor;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AuthModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final AuthModule module;

  private final Provider<ApiLoggingConfig> apiLoggingConfigProvider;

  private final Provider<OkLogInterceptor> okLogInterceptorProvider;

  private final Provider<IAppSession> appSessionProvider;

  public AuthModule_ProvideClientFactory(AuthModule module,
      Provider<ApiLoggingConfig> apiLoggingConfigProvider,
      Provider<OkLogInterceptor> okLogInterceptorProvider,
      Provider<IAppSession> appSessionProvider) {
    this.module = module;
    this.apiLoggingConfigProvider = apiLoggingConfigProvider;
    this.okLogInterceptorProvider = okLogInterceptorProvider;
    this.appSessionProvider = appSessionProvider;
  }

  @Override
  public OkHttpClient get() {
    // The config and interceptor are resolved on every call. The session provider is wrapped by
    // DoubleCheck.lazy and queried at most once per wrapper, when the module first calls get on
    // it. A null client raises NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideClient(apiLoggingConfigProvider.get(), okLogInterceptorProvider.get(), DoubleCheck.lazy(appSessionProvider)), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthModule_ProvideClientFactory create(AuthModule module,
      Provider<ApiLoggingConfig> apiLoggingConfigProvider,
      Provider<OkLogInterceptor> okLogInterceptorProvider,
      Provider<IAppSession> appSessionProvider) {
    return new AuthModule_ProvideClientFactory(module, apiLoggingConfigProvider, okLogInterceptorProvider, appSessionProvider);
  }

  public static OkHttpClient proxyProvideClient(AuthModule instance,
      ApiLoggingConfig apiLoggingConfig, OkLogInterceptor okLogInterceptor,
      Lazy<IAppSession> appSession) {
    return Preconditions.checkNotNull(
        instance.provideClient(apiLoggingConfig, okLogInterceptor, appSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
