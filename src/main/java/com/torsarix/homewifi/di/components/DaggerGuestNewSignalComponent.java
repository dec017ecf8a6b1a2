/*
 * Wires GuestNewSignalActivity from a GuestNewSignalModule and the parent ApplicationComponent.
 * The Builder collects both inputs, build checks that each was set, and initialize turns the
 * module's view binding into a cached provider. inject then gives the activity a freshly built
 * GuestNewSignalPresenter. That presenter is made from the cached view plus the settings manager
 * and Wi-Fi repository read from the application component. Both Builder setters must be called
 * before build, or build throws IllegalStateException.
 */
package com.torsarix.homewifi.di.components;

import com.torsarix.homewifi.di.modules.GuestNewSignalModule;
import com.torsarix.homewifi.di.modules.GuestNewSignalModule_GetNewSignalViewFactory;
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal.GuestNewSignalActivity;
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal.GuestNewSignalActivity_MembersInjector;
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal.GuestNewSignalContract;
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal.GuestNewSignalPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerGuestNewSignalComponent implements GuestNewSignalComponent {
  private Provider<GuestNewSignalContract.View> getNewSignalViewProvider;

  private ApplicationComponent applicationComponent;

  private DaggerGuestNewSignalComponent(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck wraps the module factory, so the module is asked for the view only once per
    // component and every later get returns that same view object.
    this.getNewSignalViewProvider = DoubleCheck.provider(GuestNewSignalModule_GetNewSignalViewFactory.create(builder.guestNewSignalModule));
    this.applicationComponent = builder.applicationComponent;
  }

  @Override
  public void inject(GuestNewSignalActivity activity) {
    injectGuestNewSignalActivity(activity);
  }

  private GuestNewSignalActivity injectGuestNewSignalActivity(GuestNewSignalActivity instance) {
    // A new presenter is made on each inject call, unlike the cached view. The application
    // component is asked for the settings manager and the repository every time. If either returns
    // null, a NullPointerException with the message shown is thrown before the presenter is
    // constructed.
    GuestNewSignalActivity_MembersInjector.injectPresenter(instance, new GuestNewSignalPresenter(getNewSignalViewProvider.get(), Preconditions.checkNotNull(applicationComponent.provideSettingsManager(), "Cannot return null from a non-@Nullable component method"),Preconditions.checkNotNull(applicationComponent.getHomeWifiRepository(), "Cannot return null from a non-@Nullable component method")));
    return instance;
  }

  public static final class Builder {
    private GuestNewSignalModule guestNewSignalModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public GuestNewSignalComponent build() {
      if (guestNewSignalModule == null) {
        throw new IllegalStateException(GuestNewSignalModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGuestNewSignalComponent(this);
    }

    public Builder guestNewSignalModule(GuestNewSignalModule guestNewSignalModule) {
      this.guestNewSignalModule = Preconditions.checkNotNull(guestNewSignalModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
