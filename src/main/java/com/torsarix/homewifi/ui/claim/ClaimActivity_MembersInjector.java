/*
 * Gives ClaimActivity its ViewModelProvider.Factory for Dagger: the stored provider is read once
 * per injectMembers call and the result is written straight into the activity's viewModelProvider
 * field.
 */
package com.torsarix.homewifi.ui.claim;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClaimActivity_MembersInjector implements MembersInjector<ClaimActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public ClaimActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ClaimActivity> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new ClaimActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ClaimActivity instance) {
    // Injecting the same activity again overwrites the field with whatever the provider returns on
    // that call.
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(ClaimActivity instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
