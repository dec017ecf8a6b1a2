/*
 * Exposes the GuestNewSignalContract.View held by GuestNewSignalModule as a Dagger Factory. get()
 * has no dependencies and reads the view from the module each time.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal.GuestNewSignalContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GuestNewSignalModule_GetNewSignalViewFactory implements Factory<GuestNewSignalContract.View> {
  private final GuestNewSignalModule module;

  public GuestNewSignalModule_GetNewSignalViewFactory(GuestNewSignalModule module) {
    this.module = module;
  }

  @Override
  public GuestNewSignalContract.View get() {
    // If the module hands back a null view, checkNotNull throws NullPointerException with this
    // message rather than injecting null.
    return Preconditions.checkNotNull(
        module.getNewSignalView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GuestNewSignalContract.View> create(GuestNewSignalModule module) {
    return new GuestNewSignalModule_GetNewSignalViewFactory(module);
  }
}
