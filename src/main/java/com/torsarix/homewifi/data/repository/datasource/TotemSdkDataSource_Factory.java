/*
 * Supplies a TotemSdkDataSource that combines the TotemSdk with three entity mappers: guest Wi-Fi,
 * main Wi-Fi and station. The four providers are stored once, and every get pulls one instance
 * from each and passes them to a new data source. Any caching therefore comes from the providers
 * themselves, not from this factory. create builds the same factory as the constructor.
 */
package com.torsarix.homewifi.data.repository.datasource;

import com.torsarix.homewifi.data.mapper.GuestWifiEntityMapper;
import com.torsarix.homewifi.data.mapper.MainWifiEntityMapper;
import com.torsarix.homewifi.data.mapper.StationEntityMapper;
import com.torsarix.totem.sdk.TotemSdk;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TotemSdkDataSource_Factory implements Factory<TotemSdkDataSource> {
  private final Provider<TotemSdk> totemSdkProvider;

  private final Provider<GuestWifiEntityMapper> guestWifiEntityMapperProvider;

  private final Provider<MainWifiEntityMapper> mainWifiEntityMapperProvider;

  private final Provider<StationEntityMapper> stationEntityMapperProvider;

  public TotemSdkDataSource_Factory(
      Provider<TotemSdk> totemSdkProvider,
      Provider<GuestWifiEntityMapper> guestWifiEntityMapperProvider,
      Provider<MainWifiEntityMapper> mainWifiEntityMapperProvider,
      Provider<StationEntityMapper> stationEntityMapperProvider) {
    this.totemSdkProvider = totemSdkProvider;
    this.guestWifiEntityMapperProvider = guestWifiEntityMapperProvider;
    this.mainWifiEntityMapperProvider = mainWifiEntityMapperProvider;
    this.stationEntityMapperProvider = stationEntityMapperProvider;
  }

  /**
   * Providers are read in the order SDK, guest mapper, main mapper, station mapper, matching the
   * TotemSdkDataSource constructor. A provider that throws stops construction before the data
   * source exists.
   */
  @Override
  public TotemSdkDataSource get() {
    return new TotemSdkDataSource(
        totemSdkProvider.get(),
        guestWifiEntityMapperProvider.get(),
        mainWifiEntityMapperProvider.get(),
        stationEntityMapperProvider.get());
  }

  public static Factory<TotemSdkDataSource> create(
      Provider<TotemSdk> totemSdkProvider,
      Provider<GuestWifiEntityMapper> guestWifiEntityMapperProvider,
      Provider<MainWifiEntityMapper> mainWifiEntityMapperProvider,
      Provider<StationEntityMapper> stationEntityMapperProvider) {
    return new TotemSdkDataSource_Factory(totemSdkProvider, guestWifiEntityMapperProvider, mainWifiEntityMapperProvider, stationEntityMapperProvider);
  }
}
