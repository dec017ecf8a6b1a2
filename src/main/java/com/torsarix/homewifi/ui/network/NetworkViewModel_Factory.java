/*
 * Builds a NetworkViewModel by pulling a SettingsManager and a HomeWifiRepository from the stored
 * Providers and passing them to the constructor in that order.
 */
package com.torsarix.homewifi.ui.network;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkViewModel_Factory implements Factory<NetworkViewModel> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<HomeWifiRepository> repositoryImplProvider;

  public NetworkViewModel_Factory(Provider<SettingsManager> settingsManagerProvider,
      Provider<HomeWifiRepository> repositoryImplProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  /**
   * Nothing is cached here: every get() asks both Providers and constructs a new NetworkViewModel,
   * so any sharing of instances comes from the Provider bindings.
   */
  @Override
  public NetworkViewModel get() {
    return new NetworkViewModel(settingsManagerProvider.get(), repositoryImplProvider.get());
  }

  public static Factory<NetworkViewModel> create(Provider<SettingsManager> settingsManagerProvider,
      Provider<HomeWifiRepository> repositoryImplProvider) {
    return new NetworkViewModel_Factory(settingsManagerProvider, repositoryImplProvider);
  }
}
