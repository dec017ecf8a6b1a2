/*
 * Builds a DiagnosticsViewModel from a HomeWifiRepository and a SettingsManager held as providers.
 * get reads both providers on each call and passes them to the view-model constructor, so every
 * get returns a new DiagnosticsViewModel. create is a static shorthand for the constructor.
 */
package com.torsarix.homewifi.ui.diagnostics;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiagnosticsViewModel_Factory implements Factory<DiagnosticsViewModel> {
  private final Provider<HomeWifiRepository> homeWifiRepositoryProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public DiagnosticsViewModel_Factory(Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.homeWifiRepositoryProvider = homeWifiRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public DiagnosticsViewModel get() {
    // Argument order must match the DiagnosticsViewModel constructor: repository first, settings
    // second.
    return new DiagnosticsViewModel(homeWifiRepositoryProvider.get(), settingsManagerProvider.get());
  }

  public static Factory<DiagnosticsViewModel> create(
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new DiagnosticsViewModel_Factory(homeWifiRepositoryProvider, settingsManagerProvider);
  }
}
