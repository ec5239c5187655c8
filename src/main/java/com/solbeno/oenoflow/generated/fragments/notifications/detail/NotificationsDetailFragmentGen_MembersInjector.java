/*
 * create wraps a handler provider. injectMembers takes one handler from it and hands it to the
 * static injectHandler, which writes the fragment's handler field.
 */
package com.solbeno.oenoflow.generated.fragments.notifications.detail;

import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.NotificationsDetailHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject handler field of NotificationsDetailFragmentGen; each injectMembers takes a new handler from the provider.
 */
public final class NotificationsDetailFragmentGen_MembersInjector implements MembersInjector<NotificationsDetailFragmentGen> {
  private final Provider<NotificationsDetailHandler> handlerProvider;

  public NotificationsDetailFragmentGen_MembersInjector(Provider<NotificationsDetailHandler> handlerProvider) {
    this.handlerProvider = handlerProvider;
  }

  public static MembersInjector<NotificationsDetailFragmentGen> create(Provider<NotificationsDetailHandler> handlerProvider) {
    return new NotificationsDetailFragmentGen_MembersInjector(handlerProvider);
  }

  @Override
  public void injectMembers(NotificationsDetailFragmentGen instance) {
    injectHandler(instance, handlerProvider.get());
  }

  /**
   * Static so that code already holding a handler can set the field without a provider; any
   * handler set earlier is overwritten.
   */
  public static void injectHandler(NotificationsDetailFragmentGen instance, NotificationsDetailHandler handler) {
    instance.handler = handler;
  }
}
