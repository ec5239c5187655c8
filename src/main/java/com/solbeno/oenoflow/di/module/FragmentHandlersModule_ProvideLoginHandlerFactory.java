/*
 * Dagger factory for LoginHandler. get() pulls a Context from the stored provider and passes it to
 * provideLoginHandler on every call, so nothing is cached here. A null result throws a
 * NullPointerException.
 */
package com.solbeno.oenoflow.di.module;

import android.content.Context;

import com.solbeno.oenoflow.fragments.security.login.LoginHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentHandlersModule_ProvideLoginHandlerFactory implements Factory<LoginHandler> {
  private final FragmentHandlersModule module;

  /**
   * Queried on each get(). Any caching of the Context comes from the provider itself, such as a
   * DoubleCheck wrapper.
   */
  private final Provider<Context> contextProvider;

  public FragmentHandlersModule_ProvideLoginHandlerFactory(FragmentHandlersModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginHandler get() {
    return Preconditions.checkNotNull(module.provideLoginHandler(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FragmentHandlersModule_ProvideLoginHandlerFactory create(
      FragmentHandlersModule module, Provider<Context> contextProvider) {
    return new FragmentHandlersModule_ProvideLoginHandlerFactory(module, contextProvider);
  }

  /**
   * Bypasses the provider: the caller supplies the Context, as DaggerActivityComponent does with
   * its memoized one. A null from the module still throws.
   */
  public static LoginHandler proxyProvideLoginHandler(FragmentHandlersModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideLoginHandler(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
