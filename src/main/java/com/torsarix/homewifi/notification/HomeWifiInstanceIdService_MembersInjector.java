/*
 * Fills the settings and repository fields of a HomeWifiInstanceIdService for Dagger. The two
 * providers are held from construction. Each injectMembers call takes one get() from each and
 * passes the results to static setters that write the fields directly, so the setters can also be
 * called alone with values obtained elsewhere.
 */
package com.torsarix.homewifi.notification;

import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWifiInstanceIdService_MembersInjector implements MembersInjector<HomeWifiInstanceIdService> {
  private final Provider<SettingsManager> settingManagerProvider;

  private final Provider<HomeWifiRepository> homeWifiRepositoryImplProvider;

  public HomeWifiInstanceIdService_MembersInjector(
      Provider<SettingsManager> settingManagerProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider) {
    this.settingManagerProvider = settingManagerProvider;
    this.homeWifiRepositoryImplProvider = homeWifiRepositoryImplProvider;
  }

  public static MembersInjector<HomeWifiInstanceIdService> create(
      Provider<SettingsManager> settingManagerProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider) {
    return new HomeWifiInstanceIdService_MembersInjector(settingManagerProvider, homeWifiRepositoryImplProvider);
  }

  @Override
  public void injectMembers(HomeWifiInstanceIdService instance) {
    // Settings go in before the repository; if the repository provider throws, settingManager is
    // already set and homeWifiRepositoryImpl keeps whatever value it had.
    injectSettingManager(instance, settingManagerProvider.get());
    injectHomeWifiRepositoryImpl(instance, homeWifiRepositoryImplProvider.get());
  }

  public static void injectSettingManager(HomeWifiInstanceIdService instance,
      SettingsManager settingManager) {
    instance.settingManager = settingManager;
  }

  public static void injectHomeWifiRepositoryImpl(HomeWifiInstanceIdService instance,
      HomeWifiRepository homeWifiRepositoryImpl) {
    instance.homeWifiRepositoryImpl = homeWifiRepositoryImpl;
  }
}
