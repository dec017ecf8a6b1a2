/*
 * Builds an OnboardingViewModel for Dagger from a HomeWifiRepository Provider and a
 * SettingsManager Provider.
 */
package com.torsarix.homewifi.ui.onboarding;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<HomeWifiRepository> repositoryImplProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public OnboardingViewModel_Factory(
      Provider<HomeWifiRepository> repositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.repositoryImplProvider = repositoryImplProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Constructs a new view model on each call. The repository is passed first and the settings
    // manager second, the reverse of WifiPointDetailViewModel_Factory, so swapping these arguments
    // would not match this constructor.
    return new OnboardingViewModel(repositoryImplProvider.get(), settingsManagerProvider.get());
  }

  /**
   * Stores both Providers without drawing from them; values are fetched only in get.
   */
  public static Factory<OnboardingViewModel> create(
      Provider<HomeWifiRepository> repositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new OnboardingViewModel_Factory(repositoryImplProvider, settingsManagerProvider);
  }
}
