package com.torsarix.homewifi.ui.network.internet_details;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets only the activity's view model factory, by a direct field write, so that field must not be
 * private.
 */
public final class InternetDetailsActivity_MembersInjector implements MembersInjector<InternetDetailsActivity> {
  private final Provider<ViewModelProvider.Factory> providerViewModelProvider;

  public InternetDetailsActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> providerViewModelProvider) {
    this.providerViewModelProvider = providerViewModelProvider;
  }

  public static MembersInjector<InternetDetailsActivity> create(
      Provider<ViewModelProvider.Factory> providerViewModelProvider) {
    return new InternetDetailsActivity_MembersInjector(providerViewModelProvider);
  }

  @Override
  public void injectMembers(InternetDetailsActivity instance) {
    // A new value is fetched from the provider on each injection.
    injectProviderViewModel(instance, providerViewModelProvider.get());
  }

  public static void injectProviderViewModel(InternetDetailsActivity instance,
      ViewModelProvider.Factory providerViewModel) {
    instance.providerViewModel = providerViewModel;
  }
}
