/*
 * Produces the Retrofit binding from a base URL, an OkHttpClient, an Executor and a Gson instance
 * through ApiModule.Companion.provideRetrofit. The factory holds only providers. get resolves all
 * four in argument order and hands them to the module. proxyProvideRetrofit takes values that are
 * already built, for callers that have them.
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

public final class ApiModule_Companion_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule.Companion module;

  private final Provider<HttpUrl> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_Companion_ProvideRetrofitFactory(ApiModule.Companion module,
      Provider<HttpUrl> baseUrlProvider, Provider<OkHttpClient> clientProvider,
      Provider<Executor> executorProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
    this.executorProvider = executorProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // No result is kept between calls, so each get asks every provider again and calls the module
    // again. A null Retrofit throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideRetrofit(baseUrlProvider.get(), clientProvider.get(), executorProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_Companion_ProvideRetrofitFactory create(ApiModule.Companion module,
      Provider<HttpUrl> baseUrlProvider, Provider<OkHttpClient> clientProvider,
      Provider<Executor> executorProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_Companion_ProvideRetrofitFactory(module, baseUrlProvider, clientProvider, executorProvider, gsonProvider);
  }

  public static Retrofit proxyProvideRetrofit(ApiModule.Companion instance, HttpUrl baseUrl,
      OkHttpClient client, Executor executor, Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(baseUrl, client, executor, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
