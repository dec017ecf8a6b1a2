/*
 * Gives a LoginActivity its LoginPresenter and SettingsManager from two providers. injectMembers
 * draws the presenter first and the settings manager second, then writes each into the activity's
 * fields through the static setters. Those setters are public, so the fields can also be set one
 * at a time without an injector.
 */
package com.torsarix.homewifi.ui.login;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  public LoginActivity_MembersInjector(Provider<LoginPresenter> presenterProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<LoginPresenter> presenterProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new LoginActivity_MembersInjector(presenterProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Each injection calls get() on both providers; the injector caches neither value.
    injectPresenter(instance, presenterProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectPresenter(LoginActivity instance,
      LoginPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSettingsManager(LoginActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
