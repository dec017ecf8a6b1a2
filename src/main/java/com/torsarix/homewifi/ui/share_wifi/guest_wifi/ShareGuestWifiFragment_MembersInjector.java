/*
 * Sets the one injected field of a ShareGuestWifiFragment, its ViewModelProvider.Factory, from a
 * Provider captured by create or the constructor.
 */
package com.torsarix.homewifi.ui.share_wifi.guest_wifi;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareGuestWifiFragment_MembersInjector implements MembersInjector<ShareGuestWifiFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public ShareGuestWifiFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ShareGuestWifiFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new ShareGuestWifiFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ShareGuestWifiFragment instance) {
    // The Provider is asked on each call, so repeated injection stores whatever it returns at that
    // moment.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(
      ShareGuestWifiFragment instance, ViewModelProvider.Factory viewModelProvider) {
    // Direct field write, so the fragment's viewModelProvider field must not be private. A null
    // factory is stored unchanged.
    instance.viewModelProvider = viewModelProvider;
  }
}
