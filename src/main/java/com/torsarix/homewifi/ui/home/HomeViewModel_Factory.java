/*
 * Produces HomeViewModel instances from a HomeWifiRepository provider and a SettingsManager
 * provider. Each get call draws one value from each and constructs a fresh HomeViewModel, so a
 * caller that needs one shared instance must keep the result itself. create wraps the constructor.
 */
package com.torsarix.homewifi.ui.home;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<HomeWifiRepository> homeWifiRepositoryProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public HomeViewModel_Factory(Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.homeWifiRepositoryProvider = homeWifiRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Repository first, settings second, matching the HomeViewModel constructor order.
    return new HomeViewModel(homeWifiRepositoryProvider.get(), settingsManagerProvider.get());
  }

  public static Factory<HomeViewModel> create(
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new HomeViewModel_Factory(homeWifiRepositoryProvider, settingsManagerProvider);
  }
}
