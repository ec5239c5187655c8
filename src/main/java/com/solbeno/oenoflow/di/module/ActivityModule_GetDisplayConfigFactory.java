/*
 * Dagger factory that exposes the module's display config string. get() queries the module each
 * time, and a null return raises a NullPointerException with the fixed message.
 */
package com.solbeno.oenoflow.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_GetDisplayConfigFactory implements Factory<String> {
  private final ActivityModule module;

  public ActivityModule_GetDisplayConfigFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(module.getDisplayConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_GetDisplayConfigFactory create(ActivityModule module) {
    return new ActivityModule_GetDisplayConfigFactory(module);
  }

  /**
   * Static form of get() that takes the module directly and applies the same non-null rule.
   */
  public static String proxyGetDisplayConfig(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.getDisplayConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
