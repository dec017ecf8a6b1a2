/*
 * Turns ApplicationModule.provideWifiPointMapper into a Dagger Factory. The mapper has no inputs
 * and is requested from the module each time get() runs.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.WifiPointMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideWifiPointMapperFactory implements Factory<WifiPointMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideWifiPointMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public WifiPointMapper get() {
    // If the module yields null, checkNotNull throws NullPointerException with this message
    // instead of returning it.
    return Preconditions.checkNotNull(
        module.provideWifiPointMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WifiPointMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideWifiPointMapperFactory(module);
  }
}
