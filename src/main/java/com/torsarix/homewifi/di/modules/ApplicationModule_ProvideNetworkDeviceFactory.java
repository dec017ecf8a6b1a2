/*
 * Makes ApplicationModule.provideNetworkDevice available as a Dagger Factory. The device needs no
 * inputs and is requested from the module on every get() call.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.common.NetworkDevice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideNetworkDeviceFactory implements Factory<NetworkDevice> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNetworkDeviceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NetworkDevice get() {
    // If the module returns null, a NullPointerException with this message is thrown.
    return Preconditions.checkNotNull(
        module.provideNetworkDevice(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkDevice> create(ApplicationModule module) {
    return new ApplicationModule_ProvideNetworkDeviceFactory(module);
  }
}
