/*
 * Sets four fields on MainActivity for Dagger: login manager, presenter, repository and settings.
 * The constructor stores one Provider for each, and injectMembers calls get() on them in that
 * fixed order and passes each result to a static setter that assigns the field directly. Whether
 * get() returns a shared instance or a new one is up to the provider passed in, not this class.
 */
package com.torsarix.homewifi.ui;

import com.torsarix.homewifi.api.oauth.LoginManager;
import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<MainPresenter> mainPresenterProvider;
  private final Provider<HomeWifiRepository> homeWifiRepositoryImplProvider;
  private final Provider<SettingsManager> settingsManagerProvider;

  public MainActivity_MembersInjector(Provider<LoginManager> loginManagerProvider,
      Provider<MainPresenter> mainPresenterProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.loginManagerProvider = loginManagerProvider;
    this.mainPresenterProvider = mainPresenterProvider;
    this.homeWifiRepositoryImplProvider = homeWifiRepositoryImplProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<LoginManager> loginManagerProvider,
      Provider<MainPresenter> mainPresenterProvider,
      Provider<HomeWifiRepository> homeWifiRepositoryImplProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new MainActivity_MembersInjector(loginManagerProvider, mainPresenterProvider, homeWifiRepositoryImplProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are written one at a time in this order, so if a later provider throws, the earlier
    // fields are already set and the later ones keep their old values.
    injectLoginManager(instance, loginManagerProvider.get());
    // When this provider is a MainPresenter_Factory, each call builds a new MainPresenter, so
    // injecting the same activity twice replaces its presenter with a different object.
    injectMainPresenter(instance, mainPresenterProvider.get());
    injectHomeWifiRepositoryImpl(instance, homeWifiRepositoryImplProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectLoginManager(MainActivity instance, LoginManager loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectMainPresenter(MainActivity instance, MainPresenter mainPresenter) {
    instance.mainPresenter = mainPresenter;
  }

  public static void injectHomeWifiRepositoryImpl(MainActivity instance,
      HomeWifiRepository homeWifiRepositoryImpl) {
    instance.homeWifiRepositoryImpl = homeWifiRepositoryImpl;
  }

  public static void injectSettingsManager(MainActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
