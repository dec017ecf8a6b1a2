/*
 * Wires a DiagnosticsFragment with a ViewModelProvider.Factory and a SettingsManager taken from
 * two providers. create and the public constructor are interchangeable ways to build the injector.
 * injectMembers reads each provider once, the factory first and the settings second, and passes
 * the results to the static inject methods. Callers may also use those methods on their own to set
 * a single field.
 */
package com.torsarix.homewifi.ui.diagnostics;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets viewModelProvider and settingsManager on a DiagnosticsFragment through direct field writes,
 * so both fields need at least package access here.
 */
public final class DiagnosticsFragment_MembersInjector implements MembersInjector<DiagnosticsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public DiagnosticsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<DiagnosticsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new DiagnosticsFragment_MembersInjector(viewModelProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(DiagnosticsFragment instance) {
    // Nothing here checks for null; whatever each provider returns is written as it is.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  /**
   * Static, so one field can be set without building an injector or touching the providers.
   */
  public static void injectViewModelProvider(DiagnosticsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectSettingsManager(DiagnosticsFragment instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
