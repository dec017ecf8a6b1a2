/*
 * Supplies a HomeFragment with its ViewModelProvider.Factory and SettingsManager. The two
 * providers given at construction are kept for the injector's life. Each injectMembers call draws
 * from them and assigns the fragment's viewModelProvider and settingsManager fields through the
 * matching static methods.
 */
package com.torsarix.homewifi.ui.home;

import android.arch.lifecycle.ViewModelProvider;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public HomeFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new HomeFragment_MembersInjector(viewModelProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The providers are consulted on every injection and nothing is cached here, so injecting a
    // recreated fragment reads them again.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectViewModelProvider(HomeFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  /**
   * This is a plain field assignment, so a null argument leaves the fragment's settingsManager
   * null.
   */
  public static void injectSettingsManager(HomeFragment instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
