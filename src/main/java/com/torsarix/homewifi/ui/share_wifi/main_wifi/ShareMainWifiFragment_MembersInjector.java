/*
 * Sets the ViewModel factory field of a ShareMainWifiFragment from a Provider. The provider is
 * kept unresolved from construction and queried only when injectMembers runs, so each injection
 * stores whatever the provider returns at that moment.
 */
package com.torsarix.homewifi.ui.share_wifi.main_wifi;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareMainWifiFragment_MembersInjector implements MembersInjector<ShareMainWifiFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public ShareMainWifiFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ShareMainWifiFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new ShareMainWifiFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ShareMainWifiFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * Static so a caller that already holds a factory can set the field without an injector; it
   * writes the field directly, so that field must stay visible to this class.
   */
  public static void injectViewModelProvider(
      ShareMainWifiFragment instance, ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
