/*
 * Builds a WifiPointDetailViewModel for Dagger from a SettingsManager Provider and a
 * HomeWifiRepository Provider, both held from construction onward.
 */
package com.torsarix.homewifi.ui.network.wifi_point_detail;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiPointDetailViewModel_Factory implements Factory<WifiPointDetailViewModel> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<HomeWifiRepository> homeWifiRepositoryProvider;

  public WifiPointDetailViewModel_Factory(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.homeWifiRepositoryProvider = homeWifiRepositoryProvider;
  }

  @Override
  public WifiPointDetailViewModel get() {
    // Each call draws from both Providers and constructs a new view model; nothing is cached here.
    // The settings manager goes first and the repository second, matching the constructor's
    // parameter order.
    return new WifiPointDetailViewModel(settingsManagerProvider.get(), homeWifiRepositoryProvider.get());
  }

  /**
   * Wraps the two Providers without drawing from either until get is called.
   */
  public static Factory<WifiPointDetailViewModel> create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryProvider) {
    return new WifiPointDetailViewModel_Factory(settingsManagerProvider, homeWifiRepositoryProvider);
  }
}
