/*
 * Supplies the LoginPresenter for Dagger. It takes the HomeWifiRepository and SettingsManager from
 * two providers and passes them to LoginModule.providePresenter, which receives three arguments.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.ui.login.LoginPresenter;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvidePresenterFactory implements Factory<LoginPresenter> {
  private final LoginModule module;

  private final Provider<HomeWifiRepository> homeWifiRepositoryProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public LoginModule_ProvidePresenterFactory(
      LoginModule module,
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.module = module;
    this.homeWifiRepositoryProvider = homeWifiRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public LoginPresenter get() {
    // The repository provider is asked twice, for the first and the third argument, with settings
    // fetched between them. The two repository arguments are the same object only if that provider
    // returns the same instance on each call. A null presenter from the module fails with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.providePresenter(
            homeWifiRepositoryProvider.get(),
            settingsManagerProvider.get(),
            homeWifiRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that forwards the module and both providers unchanged to the constructor.
   */
  public static Factory<LoginPresenter> create(
      LoginModule module,
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new LoginModule_ProvidePresenterFactory(
        module, homeWifiRepositoryProvider, settingsManagerProvider);
  }
}
