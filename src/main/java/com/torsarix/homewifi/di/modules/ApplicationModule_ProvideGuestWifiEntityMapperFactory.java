/*
 * Exposes ApplicationModule.provideGuestWifiEntityMapper as a Dagger Factory. It takes no
 * dependencies and asks the module for a mapper on each get() call.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.GuestWifiEntityMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGuestWifiEntityMapperFactory implements Factory<GuestWifiEntityMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGuestWifiEntityMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public GuestWifiEntityMapper get() {
    // If the module returns null, checkNotNull throws NullPointerException with the message below
    // rather than passing null on.
    return Preconditions.checkNotNull(
        module.provideGuestWifiEntityMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GuestWifiEntityMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideGuestWifiEntityMapperFactory(module);
  }
}
