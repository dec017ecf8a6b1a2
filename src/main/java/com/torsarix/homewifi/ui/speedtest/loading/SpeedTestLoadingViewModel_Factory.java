/*
 * Builds SpeedTestLoadingViewModel instances from a repository provider and a settings provider.
 * Both are stored unresolved; get() resolves them and calls the constructor on each call, so every
 * call returns a new view model.
 */
package com.torsarix.homewifi.ui.speedtest.loading;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpeedTestLoadingViewModel_Factory implements Factory<SpeedTestLoadingViewModel> {
  private final Provider<HomeWifiRepository> repositoryImplProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public SpeedTestLoadingViewModel_Factory(
      Provider<HomeWifiRepository> repositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.repositoryImplProvider = repositoryImplProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public SpeedTestLoadingViewModel get() {
    // Argument order must match the ViewModel constructor: repository first, settings manager
    // second.
    return new SpeedTestLoadingViewModel(repositoryImplProvider.get(), settingsManagerProvider.get());
  }

  /**
   * Static entry that wraps the two providers without resolving either of them.
   */
  public static Factory<SpeedTestLoadingViewModel> create(
      Provider<HomeWifiRepository> repositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new SpeedTestLoadingViewModel_Factory(repositoryImplProvider, settingsManagerProvider);
  }
}
