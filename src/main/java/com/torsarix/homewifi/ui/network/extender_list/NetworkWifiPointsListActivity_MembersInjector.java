/*
 * Supplies NetworkWifiPointsListActivity with a SettingsManager and a view-model factory.
 * injectMembers draws a value from each stored Provider and hands it to the matching static
 * setter, which assigns the activity field directly. Settings is set before the view-model
 * factory.
 */
package com.torsarix.homewifi.ui.network.extender_list;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkWifiPointsListActivity_MembersInjector implements MembersInjector<NetworkWifiPointsListActivity> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public NetworkWifiPointsListActivity_MembersInjector(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<NetworkWifiPointsListActivity> create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new NetworkWifiPointsListActivity_MembersInjector(settingsManagerProvider, viewModelProvider);
  }

  /**
   * Calling this again draws fresh values from both Providers and overwrites both fields.
   */
  @Override
  public void injectMembers(NetworkWifiPointsListActivity instance) {
    injectSettingsManager(instance, settingsManagerProvider.get());
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectSettingsManager(NetworkWifiPointsListActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  /**
   * Static and Provider-free, so a caller can set just this field with a factory it already holds;
   * the field must be reachable from this package.
   */
  public static void injectViewModelProvider(NetworkWifiPointsListActivity instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
