/*
 * Builds NetworkWifiPointsViewModel from a repository Provider and a settings Provider, repository
 * first to match the view model's constructor.
 */
package com.torsarix.homewifi.ui.network.extender_list;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkWifiPointsViewModel_Factory implements Factory<NetworkWifiPointsViewModel> {
  /**
   * Typed as the HomeWifiRepository interface, so the implementation it yields is decided by
   * whatever binding created this Provider.
   */
  private final Provider<HomeWifiRepository> homeWifiRepositoryImplProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public NetworkWifiPointsViewModel_Factory(
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.homeWifiRepositoryImplProvider = homeWifiRepositoryImplProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  /**
   * Nothing is kept between calls: each get() asks both Providers and builds a new view model.
   */
  @Override
  public NetworkWifiPointsViewModel get() {
    return new NetworkWifiPointsViewModel(homeWifiRepositoryImplProvider.get(), settingsManagerProvider.get());
  }

  public static Factory<NetworkWifiPointsViewModel> create(
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new NetworkWifiPointsViewModel_Factory(homeWifiRepositoryImplProvider, settingsManagerProvider);
  }
}
