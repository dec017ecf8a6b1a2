/*
 * Builds LoginPresenter instances from a LoginContract.View, a HomeWifiRepository and a
 * SettingsManager, each held as a provider. get reads the providers and calls the four-argument
 * LoginPresenter constructor. create passes its three providers on to the constructor.
 */
package com.torsarix.homewifi.ui.login;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<LoginContract.View> viewProvider;

  private final Provider<HomeWifiRepository> homeWifiRepositoryProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public LoginPresenter_Factory(Provider<LoginContract.View> viewProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.viewProvider = viewProvider;
    this.homeWifiRepositoryProvider = homeWifiRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public LoginPresenter get() {
    // The repository provider is asked twice, once for the second argument and once for the
    // fourth; whether both calls return the same object depends on that provider.
    return new LoginPresenter(viewProvider.get(), homeWifiRepositoryProvider.get(), settingsManagerProvider.get(), homeWifiRepositoryProvider.get());
  }

  public static Factory<LoginPresenter> create(Provider<LoginContract.View> viewProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new LoginPresenter_Factory(viewProvider, homeWifiRepositoryProvider, settingsManagerProvider);
  }
}
