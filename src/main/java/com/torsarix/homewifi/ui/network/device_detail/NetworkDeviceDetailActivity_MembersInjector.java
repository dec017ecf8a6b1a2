/*
 * Gives NetworkDeviceDetailActivity its view-model factory: injectMembers draws one value from the
 * stored Provider, and the static setter writes it straight into the activity field.
 */
package com.torsarix.homewifi.ui.network.device_detail;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkDeviceDetailActivity_MembersInjector implements MembersInjector<NetworkDeviceDetailActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public NetworkDeviceDetailActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<NetworkDeviceDetailActivity> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new NetworkDeviceDetailActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(NetworkDeviceDetailActivity instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * Static, so a caller already holding a factory can set the field without a Provider; the direct
   * write needs the activity field to be visible within this package.
   */
  public static void injectViewModelProvider(NetworkDeviceDetailActivity instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
