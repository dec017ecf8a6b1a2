/*
 * Builds MainPresenter instances for Dagger from three providers: settings, repository and the
 * MainContract.View the presenter is given. create and the constructor only store the providers;
 * nothing is built until get() is called.
 */
package com.torsarix.homewifi.ui;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<HomeWifiRepository> homeWifiRepositoryImplProvider;

  private final Provider<MainContract.View> viewProvider;

  public MainPresenter_Factory(Provider<SettingsManager> settingsManagerProvider, Provider<HomeWifiRepository> homeWifiRepositoryImplProvider, Provider<MainContract.View> viewProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.homeWifiRepositoryImplProvider = homeWifiRepositoryImplProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public MainPresenter get() {
    // Each call asks all three providers in argument order and constructs a new MainPresenter, so
    // two calls give two separate presenters; if one provider throws, the later ones are not
    // asked.
    return new MainPresenter(settingsManagerProvider.get(), homeWifiRepositoryImplProvider.get(), viewProvider.get());
  }

  public static Factory<MainPresenter> create(Provider<SettingsManager> settingsManagerProvider, Provider<HomeWifiRepository> homeWifiRepositoryImplProvider, Provider<MainContract.View> viewProvider) {
    return new MainPresenter_Factory(settingsManagerProvider, homeWifiRepositoryImplProvider, viewProvider);
  }
}
