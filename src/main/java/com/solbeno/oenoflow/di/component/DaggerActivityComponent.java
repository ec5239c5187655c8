/*
 * Activity-level Dagger component that hands out the host POActivity and fills the handler field
 * of four fragment types. The Builder requires an ActivityModule and an AppComponent, and creates
 * a default FragmentHandlersModule when none is given. initialize wraps the activity and Context
 * factories in DoubleCheck, so each value comes from the module once per component and is then
 * reused. Handlers are not cached: each inject call asks the module for a new handler, passing the
 * shared Context.
 */
package com.solbeno.oenoflow.di.component;

import android.content.Context;

import com.solbeno.oenoflow.activity.POActivity;
import com.solbeno.oenoflow.di.module.ActivityModule;
import com.solbeno.oenoflow.di.module.ActivityModule_ProvideActivityFactory;
import com.solbeno.oenoflow.di.module.ActivityModule_ProvideContextFactory;
import com.solbeno.oenoflow.di.module.FragmentHandlersModule;
import com.solbeno.oenoflow.di.module.FragmentHandlersModule_ProvideForgotPasswordHandlerFactory;
import com.solbeno.oenoflow.di.module.FragmentHandlersModule_ProvideLoginHandlerFactory;
import com.solbeno.oenoflow.di.module.FragmentHandlersModule_ProvideNotificationsDetailHandlerFactory;
import com.solbeno.oenoflow.di.module.FragmentHandlersModule_ProvideResetPasswordHandlerFactory;
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.NotificationsDetailHandler;
import com.solbeno.oenoflow.fragments.security.forgotpassword.ForgotPasswordHandler;
import com.solbeno.oenoflow.fragments.security.login.LoginHandler;
import com.solbeno.oenoflow.fragments.security.resetpassword.ResetPasswordHandler;
import com.solbeno.oenoflow.generated.fragments.notifications.detail.NotificationsDetailFragmentGen;
import com.solbeno.oenoflow.generated.fragments.notifications.detail.NotificationsDetailFragmentGen_MembersInjector;
import com.solbeno.oenoflow.generated.fragments.security.forgotpassword.ForgotPasswordFragmentGen;
import com.solbeno.oenoflow.generated.fragments.security.forgotpassword.ForgotPasswordFragmentGen_MembersInjector;
import com.solbeno.oenoflow.generated.fragments.security.login.LoginFragmentGen;
import com.solbeno.oenoflow.generated.fragments.security.login.LoginFragmentGen_MembersInjector;
import com.solbeno.oenoflow.generated.fragments.security.resetpassword.ResetPasswordFragmentGen;
import com.solbeno.oenoflow.generated.fragments.security.resetpassword.ResetPasswordFragmentGen_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Memoized by DoubleCheck, so every activity() call on this component returns the same
   * POActivity.
   */
  private Provider<POActivity> provideActivityProvider;

  /**
   * Either the module passed to the Builder or the default instance that build() created. It is
   * read on every handler request.
   */
  private FragmentHandlersModule fragmentHandlersModule;

  /**
   * Memoized Context shared by all four handler getters, so every handler this component builds
   * receives the same Context instance.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Reached only through Builder.build(), which has already checked the required inputs.
   */
  private DaggerActivityComponent(DaggerActivityComponent.Builder builder) {
    initialize(builder);
  }

  public static DaggerActivityComponent.Builder builder() {
    return new DaggerActivityComponent.Builder();
  }

  /**
   * Calls the module for a new LoginHandler on each call, with no caching, so two injected
   * fragments get two handlers. A null from the module becomes a NullPointerException inside the
   * proxy. The other three getters follow the same pattern.
   */
  private LoginHandler getLoginHandler() {
    return FragmentHandlersModule_ProvideLoginHandlerFactory.proxyProvideLoginHandler(fragmentHandlersModule, provideContextProvider.get());
  }

  private ForgotPasswordHandler getForgotPasswordHandler() {
    return FragmentHandlersModule_ProvideForgotPasswordHandlerFactory.proxyProvideForgotPasswordHandler(fragmentHandlersModule, provideContextProvider.get());
  }

  private ResetPasswordHandler getResetPasswordHandler() {
    return FragmentHandlersModule_ProvideResetPasswordHandlerFactory.proxyProvideResetPasswordHandler(fragmentHandlersModule, provideContextProvider.get());
  }

  private NotificationsDetailHandler getNotificationsDetailHandler() {
    return FragmentHandlersModule_ProvideNotificationsDetailHandlerFactory.proxyProvideNotificationsDetailHandler(fragmentHandlersModule, provideContextProvider.get());
  }

  /**
   * Both memoized providers wrap factories over the same activityModule. The first get() on each
   * calls the module, and later calls return the stored value.
   */
  private void initialize(final DaggerActivityComponent.Builder builder) {
    this.provideActivityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    this.fragmentHandlersModule = builder.fragmentHandlersModule;
    this.provideContextProvider = DoubleCheck.provider(ActivityModule_ProvideContextFactory.create(builder.activityModule));
  }

  @Override
  public POActivity activity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(POActivity object) {
    
  }

  /**
   * Each fragment overload forwards to a private helper that sets the fragment's handler through
   * its generated MembersInjector.
   */
  @Override
  public void inject(LoginFragmentGen fragment) {
    injectLoginFragmentGen(fragment);
  }

  @Override
  public void inject(ForgotPasswordFragmentGen fragment) {
    injectForgotPasswordFragmentGen(fragment);
  }

  @Override
  public void inject(ResetPasswordFragmentGen fragment) {
    injectResetPasswordFragmentGen(fragment);
  }

  @Override
  public void inject(NotificationsDetailFragmentGen fragment) {
    injectNotificationsDetailFragmentGen(fragment);
  }

  /**
   * Returns the same instance it was given. The inject overloads ignore this return value.
   */
  private LoginFragmentGen injectLoginFragmentGen(LoginFragmentGen instance) {
    LoginFragmentGen_MembersInjector.injectHandler(instance, getLoginHandler());
    return instance;
  }

  private ForgotPasswordFragmentGen injectForgotPasswordFragmentGen(
      ForgotPasswordFragmentGen instance) {
    ForgotPasswordFragmentGen_MembersInjector.injectHandler(instance, getForgotPasswordHandler());
    return instance;
  }

  private ResetPasswordFragmentGen injectResetPasswordFragmentGen(
      ResetPasswordFragmentGen instance) {
    ResetPasswordFragmentGen_MembersInjector.injectHandler(instance, getResetPasswordHandler());
    return instance;
  }

  private NotificationsDetailFragmentGen injectNotificationsDetailFragmentGen(
      NotificationsDetailFragmentGen instance) {
    NotificationsDetailFragmentGen_MembersInjector.injectHandler(instance, getNotificationsDetailHandler());
    return instance;
  }

  /**
   * Collects the component's inputs. Each setter rejects null at once with a NullPointerException,
   * so a null never reaches build().
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private FragmentHandlersModule fragmentHandlersModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public DaggerActivityComponent.Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public DaggerActivityComponent.Builder fragmentHandlersModule(
        FragmentHandlersModule fragmentHandlersModule) {
      this.fragmentHandlersModule = Preconditions.checkNotNull(fragmentHandlersModule);
      return this;
    }

    public DaggerActivityComponent.Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * ActivityModule and AppComponent are required: a missing one throws IllegalStateException
     * naming that class. Only FragmentHandlersModule has a default.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (fragmentHandlersModule == null) {
        // The default module is built with its no-argument constructor.
        this.fragmentHandlersModule = new FragmentHandlersModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  }
}
