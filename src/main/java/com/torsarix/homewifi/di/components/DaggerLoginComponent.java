/*
 * Wires LoginActivity from a LoginModule and the parent ApplicationComponent. initialize adapts
 * the application component's repository and settings-manager accessors into providers and feeds
 * them to the module's presenter factory. That factory is wrapped in DoubleCheck, so this
 * component hands out a single LoginPresenter. inject sets that presenter and the settings manager
 * on the activity. The Builder needs both inputs set, otherwise build throws
 * IllegalStateException.
 */
package com.torsarix.homewifi.di.components;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.di.modules.LoginModule;
import com.torsarix.homewifi.di.modules.LoginModule_ProvidePresenterFactory;
import com.torsarix.homewifi.ui.login.LoginActivity;
import com.torsarix.homewifi.ui.login.LoginActivity_MembersInjector;
import com.torsarix.homewifi.ui.login.LoginPresenter;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<HomeWifiRepository> getHomeWifiRepositoryProvider;

  private Provider<SettingsManager> provideSettingsManagerProvider;

  private Provider<LoginPresenter> providePresenterProvider;

  private ApplicationComponent applicationComponent;

  private DaggerLoginComponent(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The two adapter providers must exist before the presenter provider, which takes them as
   * arguments. They only call through to the application component when get is called, so the
   * repository and settings manager are not fetched until the presenter is first requested.
   */
  private void initialize(final Builder builder) {
    this.getHomeWifiRepositoryProvider = new ApplicationComponentHomeWifiRepositoryProvider(builder.applicationComponent);
    this.provideSettingsManagerProvider = new ApplicationComponentSettingsManagerProvider(builder.applicationComponent);
    // With DoubleCheck, injecting two LoginActivity instances through one component gives both the
    // same presenter, while a second component builds its own.
    this.providePresenterProvider = DoubleCheck.provider(LoginModule_ProvidePresenterFactory.create(builder.loginModule, getHomeWifiRepositoryProvider, provideSettingsManagerProvider));
    this.applicationComponent = builder.applicationComponent;
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectPresenter(instance, providePresenterProvider.get());
    // The settings manager is read directly from the application component here rather than
    // through provideSettingsManagerProvider. Both paths call the same accessor with the same null
    // check.
    LoginActivity_MembersInjector.injectSettingsManager(instance, Preconditions.checkNotNull(applicationComponent.provideSettingsManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private LoginModule loginModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public LoginComponent build() {
      if (loginModule == null) {
        throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    public Builder loginModule(LoginModule loginModule) {
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Adapts ApplicationComponent.getHomeWifiRepository to the Provider interface the module factory
   * needs. Each get calls the accessor again and throws NullPointerException on null, so any
   * caching depends on the application component.
   */
  private static class ApplicationComponentHomeWifiRepositoryProvider implements Provider<HomeWifiRepository> {
    private final ApplicationComponent applicationComponent;

    ApplicationComponentHomeWifiRepositoryProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public HomeWifiRepository get() {
      return Preconditions.checkNotNull(applicationComponent.getHomeWifiRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationComponentSettingsManagerProvider implements Provider<SettingsManager> {
    private final ApplicationComponent applicationComponent;

    ApplicationComponentSettingsManagerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public SettingsManager get() {
      return Preconditions.checkNotNull(applicationComponent.provideSettingsManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
