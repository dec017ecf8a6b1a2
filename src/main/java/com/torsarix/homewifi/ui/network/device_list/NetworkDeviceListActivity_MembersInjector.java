/*
 * Fills NetworkDeviceListActivity's settings and view-model factory fields. The constructor or
 * create keeps the two Providers. injectMembers draws one value from each and passes it to a
 * static setter that assigns the activity field directly, settings first and view-model factory
 * second.
 */
package com.torsarix.homewifi.ui.network.device_list;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkDeviceListActivity_MembersInjector implements MembersInjector<NetworkDeviceListActivity> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public NetworkDeviceListActivity_MembersInjector(Provider<SettingsManager> settingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<NetworkDeviceListActivity> create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new NetworkDeviceListActivity_MembersInjector(settingsManagerProvider, viewModelProvider);
  }

  /**
   * Both Providers are asked on every call, so injecting the same activity twice replaces both
   * fields with whatever the Providers return at that time.
   */
  @Override
  public void injectMembers(NetworkDeviceListActivity instance) {
    injectSettingsManager(instance, settingsManagerProvider.get());
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * This setter and the one below write package-visible fields directly, so renaming those fields
   * or making them private breaks both.
   */
  public static void injectSettingsManager(NetworkDeviceListActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  public static void injectViewModelProvider(NetworkDeviceListActivity instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
