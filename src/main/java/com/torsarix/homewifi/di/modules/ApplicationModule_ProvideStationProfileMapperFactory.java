/*
 * Exposes ApplicationModule.provideStationProfileMapper as a Dagger Factory. The mapper needs no
 * inputs and is requested from the module each time get() is called.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.StationProfileMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideStationProfileMapperFactory implements Factory<StationProfileMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideStationProfileMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public StationProfileMapper get() {
    // checkNotNull stops a null mapper from leaving get() by throwing NullPointerException.
    return Preconditions.checkNotNull(
        module.provideStationProfileMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StationProfileMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideStationProfileMapperFactory(module);
  }
}
