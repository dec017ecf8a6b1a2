/*
 * Builds SpeedTestHistoryViewModel instances from a repository provider and a settings provider.
 * The providers are stored unresolved; get() resolves both and calls the constructor on each call,
 * so every call gives a new view model.
 */
package com.torsarix.homewifi.ui.speedtest.history;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeedTestHistoryViewModel_Factory implements Factory<SpeedTestHistoryViewModel> {
  private final Provider<HomeWifiRepository> repositoryImplProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public SpeedTestHistoryViewModel_Factory(
      Provider<HomeWifiRepository> repositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.repositoryImplProvider = repositoryImplProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public SpeedTestHistoryViewModel get() {
    // Argument order must match the ViewModel constructor: repository first, settings manager
    // second.
    return new SpeedTestHistoryViewModel(repositoryImplProvider.get(), settingsManagerProvider.get());
  }

  /**
   * Static entry that wraps the two providers without resolving either of them.
   */
  public static Factory<SpeedTestHistoryViewModel> create(
      Provider<HomeWifiRepository> repositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new SpeedTestHistoryViewModel_Factory(repositoryImplProvider, settingsManagerProvider);
  }
}
