/*
 * Builds the OkHttpClient binding by passing an Authenticator, a logging config, an OkLog
 * interceptor and a lazily resolved IAppSession to ApiModule.Companion.provideClient. Each
 * constructor argument is a Provider that is queried only inside get, so building the factory
 * builds none of its dependencies. create and the constructor do the same thing.
 * proxyProvideClient skips the providers and takes ready values, including a Lazy the caller made.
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

public final class ApiModule_Companion_ProvideClientFactory implements Factory<OkHttpClient> {
  private final ApiModule.Companion module;

  private final Provider<Authenticator> authenticatorProvider;

  private final Provider<ApiLoggingConfig> apiLoggingConfigProvider;

  private final Provider<OkLogInterceptor> okLogInterceptorProvider;

  private final Provider<IAppSession> appSessionProvider;

  public ApiModule_Companion_ProvideClientFactory(ApiModule.Companion module,
      Provider<Authenticator> authenticatorProvider,
      Provider<ApiLoggingConfig> apiLoggingConfigProvider,
      Provider<OkLogInterceptor> okLogInterceptorProvider,
      Provider<IAppSession> appSessionProvider) {
    this.module = module;
    this.authenticatorProvider = authenticatorProvider;
    this.apiLoggingConfigProvider = apiLoggingConfigProvider;
    this.okLogInterceptorProvider = okLogInterceptorProvider;
    this.appSessionProvider = appSessionProvider;
  }

  @Override
  public OkHttpClient get() {
    // The first three providers are resolved on every call, left to right. DoubleCheck.lazy wraps
    // the session provider, so IAppSession is looked up only when the module first calls get on
    // it, and that Lazy then returns the same instance. A null client fails here with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideClient(authenticatorProvider.get(), apiLoggingConfigProvider.get(), okLogInterceptorProvider.get(), DoubleCheck.lazy(appSessionProvider)), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_Companion_ProvideClientFactory create(ApiModule.Companion module,
      Provider<Authenticator> authenticatorProvider,
      Provider<ApiLoggingConfig> apiLoggingConfigProvider,
      Provider<OkLogInterceptor> okLogInterceptorProvider,
      Provider<IAppSession> appSessionProvider) {
    return new ApiModule_Companion_ProvideClientFactory(module, authenticatorProvider, apiLoggingConfigProvider, okLogInterceptorProvider, appSessionProvider);
  }

  public static OkHttpClient proxyProvideClient(ApiModule.Companion instance,
      Authenticator authenticator, ApiLoggingConfig apiLoggingConfig,
      OkLogInterceptor okLogInterceptor, Lazy<IAppSession> appSession) {
    return Preconditions.checkNotNull(
        instance.provideClient(authenticator, apiLoggingConfig, okLogInterceptor, appSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
