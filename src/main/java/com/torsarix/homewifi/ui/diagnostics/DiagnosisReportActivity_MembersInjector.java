/*
 * Fills the viewModelProvider and settingsManager fields of a DiagnosisReportActivity from two
 * held providers. The constructor or create builds the injector, and injectMembers then takes one
 * value from each provider and hands it to a static setter that writes the field directly.
 */
package com.torsarix.homewifi.ui.diagnostics;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiagnosisReportActivity_MembersInjector implements MembersInjector<DiagnosisReportActivity> {
  /**
   * Supplies the object written into the activity's viewModelProvider field, which holds a factory
   * rather than a provider.
   */
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public DiagnosisReportActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider, Provider<SettingsManager> settingsManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<DiagnosisReportActivity> create(Provider<ViewModelProvider.Factory> viewModelProvider, Provider<SettingsManager> settingsManagerProvider) {
    return new DiagnosisReportActivity_MembersInjector(viewModelProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(DiagnosisReportActivity instance) {
    // Every call asks both providers again; whether they return new objects depends on those
    // providers.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectViewModelProvider(DiagnosisReportActivity instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectSettingsManager(DiagnosisReportActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
