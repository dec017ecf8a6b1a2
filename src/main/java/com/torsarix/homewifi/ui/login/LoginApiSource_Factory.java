/*
 * Creates a LoginApiSource around a LoginService taken from the held provider: each get call reads
 * the provider once and builds a new LoginApiSource, while create is a static way to build the
 * factory itself.
 */
package com.torsarix.homewifi.ui.login;

import com.torsarix.totem.sdk.api.services.LoginService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginApiSource_Factory implements Factory<LoginApiSource> {
  private final Provider<LoginService> loginServiceProvider;

  public LoginApiSource_Factory(Provider<LoginService> loginServiceProvider) {
    this.loginServiceProvider = loginServiceProvider;
  }

  @Override
  public LoginApiSource get() {
    return new LoginApiSource(loginServiceProvider.get());
  }

  public static Factory<LoginApiSource> create(Provider<LoginService> loginServiceProvider) {
    return new LoginApiSource_Factory(loginServiceProvider);
  }
}
