/*
 * Exposes ApplicationModule.provideMainWifiMapper through Dagger's Factory interface. No inputs
 * are needed, and the module is called on each get().
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.MainWifiMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMainWifiMapperFactory implements Factory<MainWifiMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMainWifiMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MainWifiMapper get() {
    // checkNotNull ensures a null mapper never leaves get(); it throws NullPointerException
    // instead.
    return Preconditions.checkNotNull(
        module.provideMainWifiMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainWifiMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideMainWifiMapperFactory(module);
  }
}
