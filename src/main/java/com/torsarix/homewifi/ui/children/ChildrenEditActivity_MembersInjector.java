/*
 * Sets the settings manager and the ViewModel factory on ChildrenEditActivity for Dagger. The
 * constructor keeps a Provider for each, and every injectMembers call pulls one value from each
 * and writes it straight into the activity's fields through the static setters, which other code
 * can also call to set a single field by hand.
 */
package com.torsarix.homewifi.ui.children;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChildrenEditActivity_MembersInjector implements MembersInjector<ChildrenEditActivity> {
  private final Provider<SettingsManager> settingsManagerProvider;
  /**
   * Holds a provider of ViewModelProvider.Factory, the Android type that creates ViewModel
   * instances; the field name matches the activity field it feeds.
   */
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public ChildrenEditActivity_MembersInjector(Provider<SettingsManager> settingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ChildrenEditActivity> create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new ChildrenEditActivity_MembersInjector(settingsManagerProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ChildrenEditActivity instance) {
    // Settings are injected first. If the factory provider throws, settingsManager is already set
    // and viewModelProvider stays unset.
    injectSettingsManager(instance, settingsManagerProvider.get());
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectSettingsManager(ChildrenEditActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  /**
   * The field keeps the name viewModelProvider even though it holds a ViewModelProvider.Factory.
   */
  public static void injectViewModelProvider(ChildrenEditActivity instance,
      ViewModelProvider.Factory viewModelProvider) {
    // Direct assignment means the activity field must stay visible to this package and non-final.
    instance.viewModelProvider = viewModelProvider;
  }
}
