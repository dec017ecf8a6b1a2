/*
 * Builds ChildrenViewModel instances for Dagger from a repository provider and a settings
 * provider, both stored at construction and read only when get() is called.
 */
package com.torsarix.homewifi.ui.children;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildrenViewModel_Factory implements Factory<ChildrenViewModel> {
  private final Provider<HomeWifiRepository> homeWifiRepositoryProvider;
  private final Provider<SettingsManager> settingsManagerProvider;

  public ChildrenViewModel_Factory(Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.homeWifiRepositoryProvider = homeWifiRepositoryProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public ChildrenViewModel get() {
    // The repository is fetched before the settings, matching the ChildrenViewModel constructor's
    // parameter order, and each call returns a new view model rather than a cached one.
    return new ChildrenViewModel(homeWifiRepositoryProvider.get(), settingsManagerProvider.get());
  }

  public static Factory<ChildrenViewModel> create(
      Provider<HomeWifiRepository> homeWifiRepositoryProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new ChildrenViewModel_Factory(homeWifiRepositoryProvider, settingsManagerProvider);
  }
}
