/*
 * Sets the one injected field of an OnboardingActivity, its ViewModelProvider.Factory, from a
 * Provider captured by create or the constructor.
 */
package com.torsarix.homewifi.ui.onboarding;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public OnboardingActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<OnboardingActivity> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new OnboardingActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // Draws from the Provider on every call, so injecting twice stores whatever the Provider
    // returns the second time.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(
      OnboardingActivity instance, ViewModelProvider.Factory viewModelProvider) {
    // Direct field write, so the activity's viewModelProvider field must not be private.
    instance.viewModelProvider = viewModelProvider;
  }
}
