/*
 * Constructs NetworkDevicesListViewModel from a HomeWifiRepository Provider and a SettingsManager
 * Provider; here the repository comes first, unlike in the NetworkViewModel factory.
 */
package com.torsarix.homewifi.ui.network.device_list;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkDevicesListViewModel_Factory implements Factory<NetworkDevicesListViewModel> {
  private final Provider<HomeWifiRepository> homeWifiRepositoryProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public NetworkDevicesListViewModel_Factory(Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.homeWifiRepositoryProvider = homeWifiRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  /**
   * Values are drawn in constructor order, repository then settings; no instance is cached, so
   * each get() returns a new view model.
   */
  @Override
  public NetworkDevicesListViewModel get() {
    return new NetworkDevicesListViewModel(homeWifiRepositoryProvider.get(), settingsManagerProvider.get());
  }

  /**
   * Same as the constructor, but lets callers build the factory through a static method typed as
   * the Factory interface.
   */
  public static Factory<NetworkDevicesListViewModel> create(
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new NetworkDevicesListViewModel_Factory(homeWifiRepositoryProvider, settingsManagerProvider);
  }
}
