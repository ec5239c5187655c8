/*
 * Dagger factory that builds ForgotPasswordHandler objects from FragmentHandlersModule and a
 * Context provider. get() reads a Context from the provider and passes it to the module each time,
 * so every call can return a new handler. A null from the module becomes a NullPointerException.
 */
package com.solbeno.oenoflow.di.module;

import android.content.Context;

import com.solbeno.oenoflow.fragments.security.forgotpassword.ForgotPasswordHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentHandlersModule_ProvideForgotPasswordHandlerFactory implements Factory<ForgotPasswordHandler> {
  private final FragmentHandlersModule module;

  /**
   * Resolved on each get(). Whether the same Context comes back depends on how the provider is
   * scoped; the component above wraps its provider in DoubleCheck.
   */
  private final Provider<Context> contextProvider;

  public FragmentHandlersModule_ProvideForgotPasswordHandlerFactory(FragmentHandlersModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ForgotPasswordHandler get() {
    return Preconditions.checkNotNull(module.provideForgotPasswordHandler(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the two arguments; nothing is built until get() is called.
   */
  public static FragmentHandlersModule_ProvideForgotPasswordHandlerFactory create(
      FragmentHandlersModule module, Provider<Context> contextProvider) {
    return new FragmentHandlersModule_ProvideForgotPasswordHandlerFactory(module, contextProvider);
  }

  /**
   * Used by the component with an already resolved Context, which skips the provider lookup. It
   * keeps the same non-null rule.
   */
  public static ForgotPasswordHandler proxyProvideForgotPasswordHandler(
      FragmentHandlersModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideForgotPasswordHandler(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
