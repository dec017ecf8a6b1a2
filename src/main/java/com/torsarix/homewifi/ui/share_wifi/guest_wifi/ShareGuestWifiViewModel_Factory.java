/*
 * Builds a ShareGuestWifiViewModel for Dagger from a HomeWifiRepository Provider and a
 * SettingsManager Provider.
 */
package com.torsarix.homewifi.ui.share_wifi.guest_wifi;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareGuestWifiViewModel_Factory implements Factory<ShareGuestWifiViewModel> {
  private final Provider<HomeWifiRepository> homeWifiRepositoryImplProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public ShareGuestWifiViewModel_Factory(
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.homeWifiRepositoryImplProvider = homeWifiRepositoryImplProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public ShareGuestWifiViewModel get() {
    // Makes a new view model per call. The repository is passed first and the settings manager
    // second, the order this constructor takes.
    return new ShareGuestWifiViewModel(homeWifiRepositoryImplProvider.get(), settingsManagerProvider.get());
  }

  /**
   * Wraps the Providers only; nothing is drawn from them until get.
   */
  public static Factory<ShareGuestWifiViewModel> create(
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new ShareGuestWifiViewModel_Factory(homeWifiRepositoryImplProvider, settingsManagerProvider);
  }
}
