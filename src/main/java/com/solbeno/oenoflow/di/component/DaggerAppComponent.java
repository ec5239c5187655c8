package com.solbeno.oenoflow.di.component;

import com.solbeno.oenoflow.application.POApplication;
import com.solbeno.oenoflow.di.module.ApplicationModule;
import com.solbeno.oenoflow.di.module.ApplicationModule_ProvideApplicationFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Singleton component: the application is provided once per component and shared by every
 * dependent activity component.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck, so the module is asked for the application at most once. Every later
   * get returns that instance.
   */
  private Provider<POApplication> provideApplicationProvider;

  private DaggerAppComponent(DaggerAppComponent.Builder builder) {
    initialize(builder);
  }

  public static DaggerAppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  private void initialize(final DaggerAppComponent.Builder builder) {
    // The builder has already rejected a null module, so the factory always gets a non-null
    // module.
    this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));
  }

  /**
   * POApplication has no injected members, so there is nothing to set.
   */
  @Override
  public void inject(POApplication application) {
  }

  @Override
  public POApplication provideApplication() {
    // The first call runs the module's provideApplication. Later calls return the cached result.
    return provideApplicationProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public DaggerAppComponent.Builder applicationModule(ApplicationModule applicationModule) {
      // A null module throws NullPointerException here, at the call, rather than later in build.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * applicationModule has no default, so build throws IllegalStateException when it was not set.
     */
    public AppComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
