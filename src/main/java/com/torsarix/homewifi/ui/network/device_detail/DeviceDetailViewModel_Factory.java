/*
 * Builds a DeviceDetailViewModel from three Providers: settings, the repository and the
 * NetworkDevice the screen shows. The NetworkDevice comes from the injection graph rather than
 * from a caller, so whatever graph creates this factory must be able to supply one.
 */
package com.torsarix.homewifi.ui.network.device_detail;

import com.torsarix.homewifi.common.NetworkDevice;
import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceDetailViewModel_Factory implements Factory<DeviceDetailViewModel> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<HomeWifiRepository> homeWifiRepositoryProvider;

  private final Provider<NetworkDevice> networkDeviceProvider;

  public DeviceDetailViewModel_Factory(Provider<SettingsManager> settingsManagerProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<NetworkDevice> networkDeviceProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.homeWifiRepositoryProvider = homeWifiRepositoryProvider;
    this.networkDeviceProvider = networkDeviceProvider;
  }

  /**
   * Arguments are drawn in constructor order, settings then repository then device, and each get()
   * makes a new view model after drawing all three values again.
   */
  @Override
  public DeviceDetailViewModel get() {
    return new DeviceDetailViewModel(settingsManagerProvider.get(), homeWifiRepositoryProvider.get(), networkDeviceProvider.get());
  }

  public static Factory<DeviceDetailViewModel> create(Provider<SettingsManager> settingsManagerProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<NetworkDevice> networkDeviceProvider) {
    return new DeviceDetailViewModel_Factory(settingsManagerProvider, homeWifiRepositoryProvider, networkDeviceProvider);
  }
}
