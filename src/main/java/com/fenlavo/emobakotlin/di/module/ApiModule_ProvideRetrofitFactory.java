/*
 * Builds Retrofit through the static ApiModule.provideRetrofit from a base URL, a client, an
 * executor and a Gson instance. Construction only stores the four providers. get resolves them in
 * argument order on each call and passes them on. proxyProvideRetrofit takes the resolved values
 * directly.
 */
package com.fenlavo.emobakotlin.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<HttpUrl> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvideRetrofitFactory(Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Executor> executorProvider,
      Provider<Gson> gsonProvider) {
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
    this.executorProvider = executorProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing is cached here, so two calls to get make two calls to the module. A null Retrofit is
    // rejected with NullPointerException and the message shown before any caller sees it.
    return Preconditions.checkNotNull(
        ApiModule.provideRetrofit(baseUrlProvider.get(), clientProvider.get(), executorProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_ProvideRetrofitFactory create(Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> clientProvider, Provider<Executor> executorProvider,
      Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideRetrofitFactory(baseUrlProvider, clientProvider, executorProvider, gsonProvider);
  }

  public static Retrofit proxyProvideRetrofit(HttpUrl baseUrl, OkHttpClient client,
      Executor executor, Gson gson) {
    return Preconditions.checkNotNull(
        ApiModule.provideRetrofit(baseUrl, client, executor, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
