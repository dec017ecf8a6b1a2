/*
 * Builds a ShareWifiViewModel for Dagger from a single HomeWifiRepository Provider.
 */
package com.torsarix.homewifi.ui.share_wifi;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareWifiViewModel_Factory implements Factory<ShareWifiViewModel> {
  private final Provider<HomeWifiRepository> repositoryImplProvider;

  public ShareWifiViewModel_Factory(Provider<HomeWifiRepository> repositoryImplProvider) {
    this.repositoryImplProvider = repositoryImplProvider;
  }

  @Override
  public ShareWifiViewModel get() {
    // Draws a repository and constructs a new view model on each call; no instance is kept between
    // calls.
    return new ShareWifiViewModel(repositoryImplProvider.get());
  }

  public static Factory<ShareWifiViewModel> create(
      Provider<HomeWifiRepository> repositoryImplProvider) {
    return new ShareWifiViewModel_Factory(repositoryImplProvider);
  }
}
