/*
 * Supplies a Retrofit instance for dependency injection by taking a base URL, an OkHttpClient, an
 * Executor and a Gson from their providers and passing them to AuthModule.provideRetrofit. The
 * instance method get() resolves all four providers again on each call, while the static proxy
 * takes values that are already resolved. Both paths throw a NullPointerException with the message
 * shown if the module returns null. create() is a static alternative to the constructor.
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

public final class AuthModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AuthModule module;

  private final Provider<HttpUrl> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<Gson> gsonProvider;

  public AuthModule_ProvideRetrofitFactory(
      AuthModule module,
      Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Executor> executorProvider,
      Provider<Gson> gsonProvider) {  
    this.module = module;  
    this.baseUrlProvider = baseUrlProvider;  
    this.clientProvider = clientProvider;  
    this.executorProvider = executorProvider;  
    this.gsonProvider = gsonProvider;  
  }

  @Override
  public Retrofit get() {  
    // Providers are called in argument order: base URL, client, executor, then Gson. Whether the
    // same objects are handed out each time is decided by those providers, not by this factory.
    return Preconditions.checkNotNull(
        module.provideRetrofit(baseUrlProvider.get(), clientProvider.get(), executorProvider.get(), gsonProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthModule_ProvideRetrofitFactory create(
      AuthModule module,
      Provider<HttpUrl> baseUrlProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Executor> executorProvider,
      Provider<Gson> gsonProvider) {  
    return new AuthModule_ProvideRetrofitFactory(module, baseUrlProvider, clientProvider, executorProvider, gsonProvider);  
  }

  /**
   * Lets a caller that already holds a module and resolved dependencies skip the providers, while
   * keeping the same null check as get().
   */
  public static Retrofit proxyProvideRetrofit(
      AuthModule instance,
      HttpUrl baseUrl,
      OkHttpClient client,
      Executor executor,
      Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(baseUrl, client, executor, gson), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
