package com.torsarix.homewifi.ui.children;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Same shape as the edit activity's injector, but the factory lands in factoryViewModel. Changing
 * either field's name or visibility breaks the assignments below.
 */
public final class ChildrenFragment_MembersInjector implements MembersInjector<ChildrenFragment> {
  private final Provider<SettingsManager> settingsManagerProvider;
  private final Provider<ViewModelProvider.Factory> factoryViewModelProvider;

  public ChildrenFragment_MembersInjector(Provider<SettingsManager> settingsManagerProvider,
      Provider<ViewModelProvider.Factory> factoryViewModelProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.factoryViewModelProvider = factoryViewModelProvider;
  }

  public static MembersInjector<ChildrenFragment> create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<ViewModelProvider.Factory> factoryViewModelProvider) {
    return new ChildrenFragment_MembersInjector(settingsManagerProvider, factoryViewModelProvider);
  }

  @Override
  public void injectMembers(ChildrenFragment instance) {
    // Each provider gets one get() per injection. If the second throws, settingsManager is set and
    // factoryViewModel is left unset.
    injectSettingsManager(instance, settingsManagerProvider.get());
    injectFactoryViewModel(instance, factoryViewModelProvider.get());
  }

  public static void injectSettingsManager(ChildrenFragment instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  public static void injectFactoryViewModel(ChildrenFragment instance,
      ViewModelProvider.Factory factoryViewModel) {
    instance.factoryViewModel = factoryViewModel;
  }
}
