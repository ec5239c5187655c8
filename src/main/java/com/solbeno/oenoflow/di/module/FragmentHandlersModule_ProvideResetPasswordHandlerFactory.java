/*
 * Dagger factory for ResetPasswordHandler. get() takes a Context from the provider and passes it
 * to provideResetPasswordHandler on every call, with no caching of the result. A null return
 * raises a NullPointerException.
 */
package com.solbeno.oenoflow.di.module;

import android.content.Context;

import com.solbeno.oenoflow.fragments.security.resetpassword.ResetPasswordHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentHandlersModule_ProvideResetPasswordHandlerFactory implements Factory<ResetPasswordHandler> {
  private final FragmentHandlersModule module;

  /**
   * Resolved at each get(), so the provider's own scope decides whether handlers share a Context.
   */
  private final Provider<Context> contextProvider;

  public FragmentHandlersModule_ProvideResetPasswordHandlerFactory(FragmentHandlersModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResetPasswordHandler get() {
    return Preconditions.checkNotNull(module.provideResetPasswordHandler(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Stores the arguments only; neither the module nor the provider is called yet.
   */
  public static FragmentHandlersModule_ProvideResetPasswordHandlerFactory create(
      FragmentHandlersModule module, Provider<Context> contextProvider) {
    return new FragmentHandlersModule_ProvideResetPasswordHandlerFactory(module, contextProvider);
  }

  /**
   * Takes the Context directly, as the component does with its memoized Context, and rejects a
   * null handler the same way get() does.
   */
  public static ResetPasswordHandler proxyProvideResetPasswordHandler(
      FragmentHandlersModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideResetPasswordHandler(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
