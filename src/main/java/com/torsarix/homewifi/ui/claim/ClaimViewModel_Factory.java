/*
 * Builds ClaimViewModel instances for Dagger from a repository provider and a settings provider;
 * create and the constructor only keep the providers, and get() does the work.
 */
package com.torsarix.homewifi.ui.claim;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClaimViewModel_Factory implements Factory<ClaimViewModel> {
  private final Provider<HomeWifiRepository> repositoryImplProvider;
  private final Provider<SettingsManager> settingsManagerProvider;

  public ClaimViewModel_Factory(Provider<HomeWifiRepository> repositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.repositoryImplProvider = repositoryImplProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public ClaimViewModel get() {
    // Repository first, then settings, in the constructor's parameter order; if the repository
    // provider throws, settings are never requested and no view model is made.
    return new ClaimViewModel(repositoryImplProvider.get(), settingsManagerProvider.get());
  }

  public static Factory<ClaimViewModel> create(
      Provider<HomeWifiRepository> repositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new ClaimViewModel_Factory(repositoryImplProvider, settingsManagerProvider);
  }
}
