/*
 * Dagger factory that exposes the module's build version string. get() calls getBuildVersion on
 * every request, and a null return raises a NullPointerException instead of reaching the caller.
 */
package com.solbeno.oenoflow.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_GetBuildVersionFactory implements Factory<String> {
  private final ActivityModule module;

  public ActivityModule_GetBuildVersionFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(module.getBuildVersion(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_GetBuildVersionFactory create(ActivityModule module) {
    return new ActivityModule_GetBuildVersionFactory(module);
  }

  /**
   * Same null check as get(), for callers that hold a module instance directly.
   */
  public static String proxyGetBuildVersion(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.getBuildVersion(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
