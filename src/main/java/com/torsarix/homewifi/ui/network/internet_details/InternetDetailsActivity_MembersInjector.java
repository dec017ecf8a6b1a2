/*
 * Sets InternetDetailsActivity's single injected field, the view-model factory. injectMembers
 * draws one value from the stored Provider and writes it through a static setter.
 */
package com.torsarix.homewifi.ui.network.internet_details;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InternetDetailsActivity_MembersInjector implements MembersInjector<InternetDetailsActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public InternetDetailsActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<InternetDetailsActivity> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new InternetDetailsActivity_MembersInjector(viewModelProvider);
  }

  /**
   * The Provider is queried on each call, so repeating the injection replaces the field with the
   * Provider's current value.
   */
  @Override
  public void injectMembers(InternetDetailsActivity instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(InternetDetailsActivity instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
