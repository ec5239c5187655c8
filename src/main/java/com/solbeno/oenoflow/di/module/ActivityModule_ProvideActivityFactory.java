/*
 * Supplies the POActivity that an ActivityModule provides, as a Dagger Factory, so each get asks
 * the stored module again.
 */
package com.solbeno.oenoflow.di.module;

import com.solbeno.oenoflow.activity.POActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideActivityFactory implements Factory<POActivity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public POActivity get() {
    // A null from provideActivity becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }

  /**
   * Makes the same checked call on a module passed in, for callers that have no factory.
   */
  public static POActivity proxyProvideActivity(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
