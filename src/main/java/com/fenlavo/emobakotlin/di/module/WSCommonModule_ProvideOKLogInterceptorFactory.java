/*
 * Exposes WSCommonModule.provideOKLogInterceptor as an injectable OkLogInterceptor. Each request
 * goes back to the module, and both paths throw a NullPointerException if the module returns null.
 */
package com.fenlavo.emobakotlin.di.module;

import com.github.simonpercic.oklog3.OkLogInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WSCommonModule_ProvideOKLogInterceptorFactory implements Factory<OkLogInterceptor> {
  private final WSCommonModule module;

  public WSCommonModule_ProvideOKLogInterceptorFactory(WSCommonModule module) {  
    this.module = module;  
  }

  @Override
  public OkLogInterceptor get() {  
    // Every get() calls the module again, so whether interceptors are shared depends on the module
    // method, not on this factory.
    return Preconditions.checkNotNull(
        module.provideOKLogInterceptor(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WSCommonModule_ProvideOKLogInterceptorFactory create(WSCommonModule module) {  
    return new WSCommonModule_ProvideOKLogInterceptorFactory(module);  
  }

  public static OkLogInterceptor proxyProvideOKLogInterceptor(WSCommonModule instance) {
    return Preconditions.checkNotNull(
        instance.provideOKLogInterceptor(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
