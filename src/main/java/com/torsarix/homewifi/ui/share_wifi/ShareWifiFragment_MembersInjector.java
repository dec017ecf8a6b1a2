/*
 * Sets the one injected SettingsManager of a ShareWifiFragment from a Provider captured by create
 * or the constructor.
 */
package com.torsarix.homewifi.ui.share_wifi;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareWifiFragment_MembersInjector implements MembersInjector<ShareWifiFragment> {
  private final Provider<SettingsManager> settingManagerProvider;

  public ShareWifiFragment_MembersInjector(Provider<SettingsManager> settingManagerProvider) {
    this.settingManagerProvider = settingManagerProvider;
  }

  public static MembersInjector<ShareWifiFragment> create(
      Provider<SettingsManager> settingManagerProvider) {
    return new ShareWifiFragment_MembersInjector(settingManagerProvider);
  }

  @Override
  public void injectMembers(ShareWifiFragment instance) {
    // Draws from the Provider on every call and passes the result to the static setter below.
    injectSettingManager(instance, settingManagerProvider.get());
  }

  public static void injectSettingManager(
      ShareWifiFragment instance, SettingsManager settingManager) {
    // Writes the fragment's settingManager field, spelled without the s, unlike
    // ShareWifiActivity's settingsManager. The field must not be private.
    instance.settingManager = settingManager;
  }
}
