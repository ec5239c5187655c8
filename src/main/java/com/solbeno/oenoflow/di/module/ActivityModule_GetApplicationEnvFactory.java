/*
 * Dagger factory that exposes ActivityModule.getApplicationEnv as a provider. get() asks the
 * module again on every call, with no caching. A null result throws a NullPointerException with
 * the fixed message.
 */
package com.solbeno.oenoflow.di.module;

import com.fenlavo.emobakotlin.models.enums.ApplicationEnv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_GetApplicationEnvFactory implements Factory<ApplicationEnv> {
  private final ActivityModule module;

  public ActivityModule_GetApplicationEnvFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public ApplicationEnv get() {
    return Preconditions.checkNotNull(module.getApplicationEnv(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_GetApplicationEnvFactory create(ActivityModule module) {
    return new ActivityModule_GetApplicationEnvFactory(module);
  }

  /**
   * Static path for callers that already hold the module. It applies the same null check without
   * creating a factory.
   */
  public static ApplicationEnv proxyGetApplicationEnv(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.getApplicationEnv(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
