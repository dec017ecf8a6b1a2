/*
 * Builds InternetDetailsViewModel from a HomeWifiRepository and a SettingsManager drawn from the
 * stored Providers, passed in that constructor order.
 */
package com.torsarix.homewifi.ui.network.internet_details;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternetDetailsViewModel_Factory implements Factory<InternetDetailsViewModel> {
  private final Provider<HomeWifiRepository> homeWifiRepositoryProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public InternetDetailsViewModel_Factory(Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.homeWifiRepositoryProvider = homeWifiRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  /**
   * Each get() queries both Providers and creates a new view model, so the factory holds no state
   * beyond its two Providers.
   */
  @Override
  public InternetDetailsViewModel get() {
    return new InternetDetailsViewModel(homeWifiRepositoryProvider.get(), settingsManagerProvider.get());
  }

  /**
   * Equivalent to the constructor, but returned as the Factory interface so callers need not name
   * this class.
   */
  public static Factory<InternetDetailsViewModel> create(
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new InternetDetailsViewModel_Factory(homeWifiRepositoryProvider, settingsManagerProvider);
  }
}
