/*
 * Fills two fields of a SpeedTestHistoryActivity, its ViewModel factory and its SettingsManager,
 * from providers held since construction. injectMembers resolves each provider once per call and
 * hands the value to the matching static setter; either setter can also be called on its own with
 * a value the caller already has.
 */
package com.torsarix.homewifi.ui.speedtest.history;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpeedTestHistoryActivity_MembersInjector implements MembersInjector<SpeedTestHistoryActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public SpeedTestHistoryActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider, Provider<SettingsManager> settingsManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<SpeedTestHistoryActivity> create(Provider<ViewModelProvider.Factory> viewModelProvider, Provider<SettingsManager> settingsManagerProvider) {
    return new SpeedTestHistoryActivity_MembersInjector(viewModelProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(SpeedTestHistoryActivity instance) {
    // The factory is set before the settings manager; neither setter reads the other field, so the
    // order does not change the values stored.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  /**
   * A plain field write from outside the activity, so the field must stay visible to this class; a
   * null argument is stored as null.
   */
  public static void injectViewModelProvider(SpeedTestHistoryActivity instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  /**
   * Same as injectViewModelProvider, for the settingsManager field.
   */
  public static void injectSettingsManager(SpeedTestHistoryActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
