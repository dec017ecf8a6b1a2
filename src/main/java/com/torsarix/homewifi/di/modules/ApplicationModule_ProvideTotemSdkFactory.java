/*
 * Makes the TotemSdk from ApplicationModule.provideTotemSdk available through a Dagger Factory. It
 * takes no dependencies and calls the module on every get().
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.totem.sdk.TotemSdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideTotemSdkFactory implements Factory<TotemSdk> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTotemSdkFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TotemSdk get() {
    // A null TotemSdk from the module fails here with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideTotemSdk(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TotemSdk> create(ApplicationModule module) {
    return new ApplicationModule_ProvideTotemSdkFactory(module);
  }
}
