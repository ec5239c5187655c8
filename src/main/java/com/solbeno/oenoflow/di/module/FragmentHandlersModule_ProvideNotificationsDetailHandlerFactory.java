/*
 * Dagger factory for NotificationsDetailHandler, built from FragmentHandlersModule and a Context.
 * Each get() resolves the Context and calls provideNotificationsDetailHandler again, so repeated
 * calls can give separate handlers. A null from the module is turned into a NullPointerException.
 */
package com.solbeno.oenoflow.di.module;

import android.content.Context;

import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.NotificationsDetailHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentHandlersModule_ProvideNotificationsDetailHandlerFactory implements Factory<NotificationsDetailHandler> {
  private final FragmentHandlersModule module;

  /**
   * Read lazily on every get() rather than once at construction, so a Context is not needed until
   * a handler is requested.
   */
  private final Provider<Context> contextProvider;

  public FragmentHandlersModule_ProvideNotificationsDetailHandlerFactory(
      FragmentHandlersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationsDetailHandler get() {
    return Preconditions.checkNotNull(module.provideNotificationsDetailHandler(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Creates the factory without touching the module or the provider.
   */
  public static FragmentHandlersModule_ProvideNotificationsDetailHandlerFactory create(
      FragmentHandlersModule module, Provider<Context> contextProvider) {
    return new FragmentHandlersModule_ProvideNotificationsDetailHandlerFactory(module, contextProvider);
  }

  /**
   * Static entry used when the Context is already at hand. The component calls it through
   * getNotificationsDetailHandler, with the same null check as get().
   */
  public static NotificationsDetailHandler proxyProvideNotificationsDetailHandler(
      FragmentHandlersModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideNotificationsDetailHandler(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
