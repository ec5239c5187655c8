/*
 * Exposes WSCommonModule.provideLoggingConfig as an injectable source of ApiLoggingConfig. Both
 * get() and the static proxy throw a NullPointerException if the module returns null.
 */
package com.fenlavo.emobakotlin.di.module;

import com.fenlavo.emobakotlin.services.api.ApiLoggingConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WSCommonModule_ProvideLoggingConfigFactory implements Factory<ApiLoggingConfig> {
  private final WSCommonModule module;

  public WSCommonModule_ProvideLoggingConfigFactory(WSCommonModule module) {  
    this.module = module;  
  }

  @Override
  public ApiLoggingConfig get() {  
    return Preconditions.checkNotNull(
        module.provideLoggingConfig(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WSCommonModule_ProvideLoggingConfigFactory create(WSCommonModule module) {  
    return new WSCommonModule_ProvideLoggingConfigFactory(module);  
  }

  /**
   * Static path for callers that hold a module instance; it needs no factory object but applies
   * the same null check.
   */
  public static ApiLoggingConfig proxyProvideLoggingConfig(WSCommonModule instance) {
    return Preconditions.checkNotNull(
        instance.provideLoggingConfig(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
