/*
 * Dagger members injector for ResetPasswordFragmentGen. create wraps a provider of
 * ResetPasswordHandler, and each injectMembers call pulls one handler and assigns it through the
 * static injectHandler to the fragment's handler field.
 */
package com.solbeno.oenoflow.generated.fragments.security.resetpassword;

import com.solbeno.oenoflow.fragments.security.resetpassword.ResetPasswordHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject handler field of ResetPasswordFragmentGen; each injectMembers takes a new handler from the provider.
 */
public final class ResetPasswordFragmentGen_MembersInjector implements MembersInjector<ResetPasswordFragmentGen> {
  private final Provider<ResetPasswordHandler> handlerProvider;

  /**
   * The provider is only stored here, not queried, so no handler is obtained until injectMembers
   * runs.
   */
  public ResetPasswordFragmentGen_MembersInjector(Provider<ResetPasswordHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<ResetPasswordFragmentGen> create(Provider<ResetPasswordHandler> handlerProvider) {
    return new ResetPasswordFragmentGen_MembersInjector(handlerProvider);
  }

  @Override
  public void injectMembers(ResetPasswordFragmentGen instance) {
    injectHandler(instance, handlerProvider.get());
  }

  public static void injectHandler(ResetPasswordFragmentGen instance, ResetPasswordHandler handler) {
    instance.handler = handler;
  }
}
