/*
 * Exposes WSCommonModule.provideRetrofitExecutor as an injectable Executor. Both get() and the
 * static proxy throw a NullPointerException if the module returns null.
 */
package com.fenlavo.emobakotlin.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class WSCommonModule_ProvideRetrofitExecutorFactory implements Factory<Executor> {
  private final WSCommonModule module;

  public WSCommonModule_ProvideRetrofitExecutorFactory(WSCommonModule module) {  
    this.module = module;  
  }

  @Override
  public Executor get() {  
    // Each call goes back to the module, so whether one Executor is shared depends on
    // provideRetrofitExecutor.
    return Preconditions.checkNotNull(
        module.provideRetrofitExecutor(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WSCommonModule_ProvideRetrofitExecutorFactory create(WSCommonModule module) {  
    return new WSCommonModule_ProvideRetrofitExecutorFactory(module);  
  }

  public static Executor proxyProvideRetrofitExecutor(WSCommonModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRetrofitExecutor(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
