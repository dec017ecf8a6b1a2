/*
 * Sets the one injected field of a ShareWifiActivity, its SettingsManager, from a Provider
 * captured by create or the constructor.
 */
package com.torsarix.homewifi.ui.share_wifi;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareWifiActivity_MembersInjector implements MembersInjector<ShareWifiActivity> {
  private final Provider<SettingsManager> settingsManagerProvider;

  public ShareWifiActivity_MembersInjector(Provider<SettingsManager> settingsManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<ShareWifiActivity> create(
      Provider<SettingsManager> settingsManagerProvider) {
    return new ShareWifiActivity_MembersInjector(settingsManagerProvider);
  }

  @Override
  public void injectMembers(ShareWifiActivity instance) {
    // Asks the Provider on each call, so every injection stores the value current at that moment.
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectSettingsManager(
      ShareWifiActivity instance, SettingsManager settingsManager) {
    // Direct field write, so the activity's settingsManager field must not be private. Null is
    // stored as given.
    instance.settingsManager = settingsManager;
  }
}
