/*
 * Creates the OkHttpClient binding through the static ApiModule.provideClient, from an
 * Authenticator, an ApiLoggingConfig, an OkLogInterceptor and the app session. No module instance
 * is held. The four providers passed to create or the constructor are stored untouched until get
 * runs. proxyProvideClient makes the same call for callers that hold ready values and their own
 * Lazy session.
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

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

public final class ApiModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final Provider<Authenticator> authenticatorProvider;

  private final Provider<ApiLoggingConfig> apiLoggingConfigProvider;

  private final Provider<OkLogInterceptor> okLogInterceptorProvider;

  private final Provider<IAppSession> appSessionProvider;

  public ApiModule_ProvideClientFactory(Provider<Authenticator> authenticatorProvider,
      Provider<ApiLoggingConfig> apiLoggingConfigProvider,
      Provider<OkLogInterceptor> okLogInterceptorProvider,
      Provider<IAppSession> appSessionProvider) {
    this.authenticatorProvider = authenticatorProvider;
    this.apiLoggingConfigProvider = apiLoggingConfigProvider;
    this.okLogInterceptorProvider = okLogInterceptorProvider;
    this.appSessionProvider = appSessionProvider;
  }

  @Override
  public OkHttpClient get() {
    // The Authenticator, logging config and interceptor are resolved on each call. The session
    // goes in as a DoubleCheck.lazy wrapper, which calls the session provider at most once, on the
    // module's first get, and returns that same instance afterwards. A null client triggers
    // NullPointerException.
    return Preconditions.checkNotNull(
        ApiModule.provideClient(authenticatorProvider.get(), apiLoggingConfigProvider.get(), okLogInterceptorProvider.get(), DoubleCheck.lazy(appSessionProvider)), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideClientFactory create(
      Provider<Authenticator> authenticatorProvider,
      Provider<ApiLoggingConfig> apiLoggingConfigProvider,
      Provider<OkLogInterceptor> okLogInterceptorProvider,
      Provider<IAppSession> appSessionProvider) {
    return new ApiModule_ProvideClientFactory(authenticatorProvider, apiLoggingConfigProvider, okLogInterceptorProvider, appSessionProvider);
  }

  public static OkHttpClient proxyProvideClient(Authenticator authenticator,
      ApiLoggingConfig apiLoggingConfig, OkLogInterceptor okLogInterceptor,
      Lazy<IAppSession> appSession) {
    return Preconditions.checkNotNull(
        ApiModule.provideClient(authenticator, apiLoggingConfig, okLogInterceptor, appSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
