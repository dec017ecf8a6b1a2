/*
 * Wraps ApplicationModule.provideDiagnosticMapper as a Dagger Factory. The mapper needs no inputs
 * and is requested from the module on every get() call.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.DiagnosticMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDiagnosticMapperFactory implements Factory<DiagnosticMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDiagnosticMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DiagnosticMapper get() {
    // Preconditions.checkNotNull turns a null return from the module into a NullPointerException
    // with this message, so get() never hands back null.
    return Preconditions.checkNotNull(
        module.provideDiagnosticMapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiagnosticMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDiagnosticMapperFactory(module);
  }
}
