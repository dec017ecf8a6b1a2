/*
 * Fills the fragment's view-model factory and settings fields from two Providers, following
 * Dagger's MembersInjector contract. The constructor or create stores the Providers. injectMembers
 * then asks each Provider for a value and hands it to a static setter that writes the fragment
 * field directly, view-model factory first and settings second.
 */
package com.torsarix.homewifi.ui.network;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkFragment_MembersInjector implements MembersInjector<NetworkFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public NetworkFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<NetworkFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new NetworkFragment_MembersInjector(viewModelProvider, settingsManagerProvider);
  }

  /**
   * Each call asks both Providers again, so the values the fields receive depend on how those
   * Providers are bound, not on this class.
   */
  @Override
  public void injectMembers(NetworkFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectViewModelProvider(NetworkFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectSettingsManager(NetworkFragment instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
