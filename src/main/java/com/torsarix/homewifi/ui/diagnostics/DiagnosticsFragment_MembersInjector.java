package com.torsarix.homewifi.ui.diagnostics;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets factoryViewModel and settingsManager on a DiagnosticsFragment through direct field writes,
 * so both fields need at least package access here.
 */
public final class DiagnosticsFragment_MembersInjector implements MembersInjector<DiagnosticsFragment> {
  private final Provider<ViewModelProvider.Factory> factoryViewModelProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  /**
   * The providers are only stored. A null provider fails with a NullPointerException at the first
   * injectMembers call, not here.
   */
  public DiagnosticsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> factoryViewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.factoryViewModelProvider = factoryViewModelProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<DiagnosticsFragment> create(
      Provider<ViewModelProvider.Factory> factoryViewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new DiagnosticsFragment_MembersInjector(factoryViewModelProvider, settingsManagerProvider);
  }

  /**
   * The factory comes first, then the settings manager. A throw from the first get() leaves both
   * fields untouched.
   */
  @Override
  public void injectMembers(DiagnosticsFragment instance) {
    injectFactoryViewModel(instance, factoryViewModelProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectFactoryViewModel(DiagnosticsFragment instance,
      ViewModelProvider.Factory factoryViewModel) {
    instance.factoryViewModel = factoryViewModel;
  }

  public static void injectSettingsManager(DiagnosticsFragment instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
