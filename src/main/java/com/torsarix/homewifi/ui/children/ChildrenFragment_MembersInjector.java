package com.torsarix.homewifi.ui.children;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Same shape as the edit activity's injector: the factory lands in viewModelProvider. Changing
 * either field's name or visibility breaks the assignments below.
 */
public final class ChildrenFragment_MembersInjector implements MembersInjector<ChildrenFragment> {
  private final Provider<SettingsManager> settingsManagerProvider;
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public ChildrenFragment_MembersInjector(Provider<SettingsManager> settingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ChildrenFragment> create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new ChildrenFragment_MembersInjector(settingsManagerProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ChildrenFragment instance) {
    // Each provider gets one get() per injection. If the second throws, settingsManager is set and
    // viewModelProvider is left unset.
    injectSettingsManager(instance, settingsManagerProvider.get());
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectSettingsManager(ChildrenFragment instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  public static void injectViewModelProvider(ChildrenFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
