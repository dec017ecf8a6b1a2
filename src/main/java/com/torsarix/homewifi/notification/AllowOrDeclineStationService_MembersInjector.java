/*
 * Sets the repository field on an AllowOrDeclineStationService through Dagger's MembersInjector
 * contract. create wraps a Provider, and injectMembers asks it for one HomeWifiRepository per call
 * and hands that to the static setter, which writes the field directly.
 */
package com.torsarix.homewifi.notification;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllowOrDeclineStationService_MembersInjector implements MembersInjector<AllowOrDeclineStationService> {
  private final Provider<HomeWifiRepository> homeWifiRepositoryProvider;

  public AllowOrDeclineStationService_MembersInjector(
      Provider<HomeWifiRepository> homeWifiRepositoryProvider) {
    this.homeWifiRepositoryProvider = homeWifiRepositoryProvider;
  }

  public static MembersInjector<AllowOrDeclineStationService> create(
      Provider<HomeWifiRepository> homeWifiRepositoryProvider) {
    return new AllowOrDeclineStationService_MembersInjector(homeWifiRepositoryProvider);
  }

  @Override
  public void injectMembers(AllowOrDeclineStationService instance) {
    injectHomeWifiRepository(instance, homeWifiRepositoryProvider.get());
  }

  public static void injectHomeWifiRepository(AllowOrDeclineStationService instance,
      HomeWifiRepository homeWifiRepository) {
    // Direct field write, so the service field must stay non-private and non-final and keep this
    // name for this class to compile.
    instance.homeWifiRepository = homeWifiRepository;
  }
}
