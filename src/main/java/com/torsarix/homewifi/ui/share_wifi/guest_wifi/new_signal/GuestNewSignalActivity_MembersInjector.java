/*
 * Sets the injected GuestNewSignalPresenter of a GuestNewSignalActivity from a Provider captured
 * by create or the constructor.
 */
package com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuestNewSignalActivity_MembersInjector implements MembersInjector<GuestNewSignalActivity> {
  private final Provider<GuestNewSignalPresenter> presenterProvider;

  public GuestNewSignalActivity_MembersInjector(
      Provider<GuestNewSignalPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GuestNewSignalActivity> create(
      Provider<GuestNewSignalPresenter> presenterProvider) {
    return new GuestNewSignalActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GuestNewSignalActivity instance) {
    // Draws from the Provider on every call, so each injection stores whatever presenter it
    // returns then.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      GuestNewSignalActivity instance, GuestNewSignalPresenter presenter) {
    // Direct field write, so the activity's presenter field must not be private.
    instance.presenter = presenter;
  }
}
