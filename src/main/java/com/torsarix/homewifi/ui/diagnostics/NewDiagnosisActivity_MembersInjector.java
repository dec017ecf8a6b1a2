/*
 * Sets the single viewModelProvider field of a NewDiagnosisActivity from a held provider of
 * ViewModelProvider.Factory; unlike the other activity injectors here, it carries no
 * SettingsManager.
 */
package com.torsarix.homewifi.ui.diagnostics;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewDiagnosisActivity_MembersInjector implements MembersInjector<NewDiagnosisActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public NewDiagnosisActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<NewDiagnosisActivity> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new NewDiagnosisActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(NewDiagnosisActivity instance) {
    // One get() runs per injection, and the static setter below writes the result without a null
    // check; that setter can also be called directly.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(NewDiagnosisActivity instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
