/*
 * Adapts ApplicationModule.provideStationProfileEntityMapper to Dagger's Factory interface. No
 * dependencies are needed, and the module is called afresh on every get().
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.StationProfileEntityMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideStationProfileEntityMapperFactory implements Factory<StationProfileEntityMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideStationProfileEntityMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public StationProfileEntityMapper get() {
    // If the module returns null, checkNotNull throws NullPointerException with the message below,
    // so callers never see null.
    return Preconditions.checkNotNull(
        module.provideStationProfileEntityMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StationProfileEntityMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideStationProfileEntityMapperFactory(module);
  }
}
