/*
 * Injects a ViewModelProvider.Factory and a SettingsManager into an UnregisteredDevicesActivity.
 * The injector keeps one provider per field. injectMembers asks each provider for a value and
 * routes it through a static setter that assigns the activity field directly, so both fields must
 * be visible from this package. create simply forwards to the constructor.
 */
package com.torsarix.homewifi.ui.diagnostics;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnregisteredDevicesActivity_MembersInjector implements MembersInjector<UnregisteredDevicesActivity> {
  /**
   * Provider for the activity's viewModelProvider field, which holds a factory rather than a
   * provider.
   */
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public UnregisteredDevicesActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<UnregisteredDevicesActivity> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new UnregisteredDevicesActivity_MembersInjector(viewModelProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(UnregisteredDevicesActivity instance) {
    // The factory is set before the settings manager, though nothing shown makes one depend on the
    // other.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectViewModelProvider(UnregisteredDevicesActivity instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectSettingsManager(UnregisteredDevicesActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
