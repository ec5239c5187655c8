/*
 * Dagger members injector for ForgotPasswordFragmentGen. The provider kept at construction
 * supplies a handler on each injectMembers call, and the static injectHandler writes it into the
 * fragment's handler field.
 */
package com.solbeno.oenoflow.generated.fragments.security.forgotpassword;

import com.solbeno.oenoflow.fragments.security.forgotpassword.ForgotPasswordHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject handler field of ForgotPasswordFragmentGen; each injectMembers takes a new handler from the provider.
 */
public final class ForgotPasswordFragmentGen_MembersInjector implements MembersInjector<ForgotPasswordFragmentGen> {
  private final Provider<ForgotPasswordHandler> handlerProvider;

  public ForgotPasswordFragmentGen_MembersInjector(Provider<ForgotPasswordHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<ForgotPasswordFragmentGen> create(Provider<ForgotPasswordHandler> handlerProvider) {
    return new ForgotPasswordFragmentGen_MembersInjector(handlerProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragmentGen instance) {
    // The provider is asked on every call, so whether two injections share one handler depends on
    // the scope of its binding.
    injectHandler(instance, handlerProvider.get());
  }

  public static void injectHandler(ForgotPasswordFragmentGen instance, ForgotPasswordHandler handler) {
    instance.handler = handler;
  }
}
