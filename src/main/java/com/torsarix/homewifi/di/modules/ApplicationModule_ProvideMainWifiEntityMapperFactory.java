/*
 * Turns ApplicationModule.provideMainWifiEntityMapper into a Dagger Factory. It has no
 * dependencies and asks the module for a mapper each time get() runs.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.MainWifiEntityMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMainWifiEntityMapperFactory implements Factory<MainWifiEntityMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMainWifiEntityMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MainWifiEntityMapper get() {
    // A null return from the module is caught here and rethrown as NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideMainWifiEntityMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainWifiEntityMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideMainWifiEntityMapperFactory(module);
  }
}
