/*
 * Adapts ApplicationModule.provideIFaceMapper to Dagger's Factory interface. The mapper has no
 * inputs and is requested from the module on every get().
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.IFaceMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideIFaceMapperFactory implements Factory<IFaceMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideIFaceMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public IFaceMapper get() {
    // checkNotNull throws NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(
        module.provideIFaceMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFaceMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideIFaceMapperFactory(module);
  }
}
