/*
 * Dagger members injector for LoginFragmentGen. injectMembers takes a LoginHandler from the stored
 * provider and hands it to the static injectHandler, which assigns the fragment's handler field.
 */
package com.solbeno.oenoflow.generated.fragments.security.login;

import com.solbeno.oenoflow.fragments.security.login.LoginHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject handler field of LoginFragmentGen; each injectMembers takes a new handler from the provider.
 */
public final class LoginFragmentGen_MembersInjector implements MembersInjector<LoginFragmentGen> {
  private final Provider<LoginHandler> handlerProvider;

  public LoginFragmentGen_MembersInjector(Provider<LoginHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<LoginFragmentGen> create(Provider<LoginHandler> handlerProvider) {
    return new LoginFragmentGen_MembersInjector(handlerProvider);
  }

  @Override
  public void injectMembers(LoginFragmentGen instance) {
    injectHandler(instance, handlerProvider.get());
  }

  /**
   * This method is static, so a component or test can set the field with a handler it already
   * holds. The field must not be private for this assignment to compile.
   */
  public static void injectHandler(LoginFragmentGen instance, LoginHandler handler) {
    instance.handler = handler;
  }
}
