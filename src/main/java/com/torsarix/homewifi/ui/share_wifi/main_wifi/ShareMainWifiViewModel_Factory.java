/*
 * Builds ShareMainWifiViewModel instances from a repository provider and a settings provider. Both
 * providers are stored unresolved; get() resolves them and calls the constructor on each call, so
 * every call returns a new view model.
 */
package com.torsarix.homewifi.ui.share_wifi.main_wifi;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareMainWifiViewModel_Factory implements Factory<ShareMainWifiViewModel> {
  private final Provider<HomeWifiRepository> homeWifiRepositoryImplProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public ShareMainWifiViewModel_Factory(
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.homeWifiRepositoryImplProvider = homeWifiRepositoryImplProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public ShareMainWifiViewModel get() {
    // Argument order must match the ViewModel constructor: repository first, settings manager
    // second.
    return new ShareMainWifiViewModel(homeWifiRepositoryImplProvider.get(), settingsManagerProvider.get());
  }

  /**
   * Static entry that wraps the two providers without resolving either of them.
   */
  public static Factory<ShareMainWifiViewModel> create(
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new ShareMainWifiViewModel_Factory(homeWifiRepositoryImplProvider, settingsManagerProvider);
  }
}
