/*
 * Wraps ApplicationModule.provideStationEntityMapper as a Dagger Factory. The mapper takes no
 * inputs and is requested from the module on each get() call.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.StationEntityMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideStationEntityMapperFactory implements Factory<StationEntityMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideStationEntityMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public StationEntityMapper get() {
    // A null mapper from the module is rejected here with NullPointerException and this message.
    return Preconditions.checkNotNull(
        module.provideStationEntityMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StationEntityMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideStationEntityMapperFactory(module);
  }
}
