/*
 * Sets the two injected fields of a NetworkWifiPointDetailActivity, a ViewModelProvider.Factory
 * and a SettingsManager. Dagger builds it through create, with one Provider for each field. Each
 * later injectMembers call draws a value from each Provider and hands it to the matching static
 * setter.
 */
package com.torsarix.homewifi.ui.network.wifi_point_detail;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkWifiPointDetailActivity_MembersInjector implements MembersInjector<NetworkWifiPointDetailActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public NetworkWifiPointDetailActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<NetworkWifiPointDetailActivity> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new NetworkWifiPointDetailActivity_MembersInjector(viewModelProvider, settingsManagerProvider);
  }

  /**
   * Both Providers are asked again on every call, so each call writes whatever they return at that
   * moment. The factory is written before the settings manager, but neither write reads the other.
   */
  @Override
  public void injectMembers(NetworkWifiPointDetailActivity instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the activity's viewModelProvider field must not be private. A
   * null argument is stored as is.
   */
  public static void injectViewModelProvider(
      NetworkWifiPointDetailActivity instance, ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectSettingsManager(
      NetworkWifiPointDetailActivity instance, SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
