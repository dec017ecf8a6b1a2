/*
 * Sets the ViewModel factory field of a SpeedTestLoadingActivity from a Provider. The provider is
 * kept unresolved from construction and queried only when injectMembers runs, so each injection
 * stores whatever it returns at that moment.
 */
package com.torsarix.homewifi.ui.speedtest.loading;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpeedTestLoadingActivity_MembersInjector implements MembersInjector<SpeedTestLoadingActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public SpeedTestLoadingActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SpeedTestLoadingActivity> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new SpeedTestLoadingActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SpeedTestLoadingActivity instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  /**
   * Static so a caller holding a factory can set the field without an injector; the direct write
   * needs the field visible to this class.
   */
  public static void injectViewModelProvider(
      SpeedTestLoadingActivity instance, ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
