/*
 * Builds a GuestNewSignalPresenter for Dagger from three Providers: the presenter's view, a
 * SettingsManager and a HomeWifiRepository.
 */
package com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GuestNewSignalPresenter_Factory implements Factory<GuestNewSignalPresenter> {
  /**
   * The view is injected like the other dependencies, so some binding must supply a
   * GuestNewSignalContract.View before get can succeed.
   */
  private final Provider<GuestNewSignalContract.View> viewProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<HomeWifiRepository> homeWifiRepositoryImplProvider;

  public GuestNewSignalPresenter_Factory(
      Provider<GuestNewSignalContract.View> viewProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider) {
    this.viewProvider = viewProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.homeWifiRepositoryImplProvider = homeWifiRepositoryImplProvider;
  }

  @Override
  public GuestNewSignalPresenter get() {
    // Draws once from each Provider and constructs a new presenter per call. The arguments go in
    // the order view, settings manager, repository, which is the order the constructor declares.
    return new GuestNewSignalPresenter(viewProvider.get(), settingsManagerProvider.get(), homeWifiRepositoryImplProvider.get());
  }

  /**
   * Stores the three Providers as given; none is drawn from until get runs.
   */
  public static Factory<GuestNewSignalPresenter> create(
      Provider<GuestNewSignalContract.View> viewProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider) {
    return new GuestNewSignalPresenter_Factory(viewProvider, settingsManagerProvider, homeWifiRepositoryImplProvider);
  }
}
