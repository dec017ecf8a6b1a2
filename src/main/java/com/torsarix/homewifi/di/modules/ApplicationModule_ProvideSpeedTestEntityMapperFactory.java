/*
 * Presents ApplicationModule.provideSpeedTestEntityMapper as a Dagger Factory. The mapper has no
 * dependencies and the module is called each time get() runs.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.SpeedTestEntityMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSpeedTestEntityMapperFactory implements Factory<SpeedTestEntityMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSpeedTestEntityMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SpeedTestEntityMapper get() {
    // checkNotNull converts a null return from the module into a NullPointerException carrying the
    // message below.
    return Preconditions.checkNotNull(
        module.provideSpeedTestEntityMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SpeedTestEntityMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSpeedTestEntityMapperFactory(module);
  }
}
