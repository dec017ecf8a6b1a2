/*
 * Builds a HomeWifiRepositoryImpl from nine providers: the disk and Totem SDK data sources, six
 * mappers and the settings manager. The constructor and the static create both just store the
 * providers. Each call to get asks every provider for one instance and passes them, in a fixed
 * order, to the repository constructor. Nothing is cached here, so every get yields a new
 * repository unless the caller wraps this factory, for example in a DoubleCheck provider, to keep
 * a single instance.
 */
package com.torsarix.homewifi.data.repository;

import com.torsarix.homewifi.data.mapper.DiagnosticMapper;
import com.torsarix.homewifi.data.mapper.IFaceMapper;
import com.torsarix.homewifi.data.mapper.SpeedTestEntityMapper;
import com.torsarix.homewifi.data.mapper.StationProfileEntityMapper;
import com.torsarix.homewifi.data.mapper.StationProfileMapper;
import com.torsarix.homewifi.data.mapper.WifiPointMapper;
import com.torsarix.homewifi.data.repository.datasource.DiskHomeWifiDataSource;
import com.torsarix.homewifi.data.repository.datasource.TotemSdkDataSource;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeWifiRepositoryImpl_Factory implements Factory<HomeWifiRepositoryImpl> {
  /**
   * Providers are held rather than values, so no dependency is built until get runs. Whether each
   * provider hands back a shared or a fresh object is decided by whoever supplied it, not by this
   * class.
   */
  private final Provider<DiskHomeWifiDataSource> diskHomeWifiDataSourceProvider;

  private final Provider<TotemSdkDataSource> totemSdkDataSourceProvider;

  private final Provider<SpeedTestEntityMapper> speedTestEntityMapperProvider;

  private final Provider<DiagnosticMapper> diagnosticMapperProvider;

  private final Provider<StationProfileEntityMapper> stationProfileEntityMapperProvider;

  private final Provider<StationProfileMapper> stationProfileMapperProvider;

  private final Provider<WifiPointMapper> wifiPointMapperProvider;

  private final Provider<IFaceMapper> iFaceMapperProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  /**
   * Only stores the providers and checks none of them for null, so a null provider fails only
   * later, when get calls it.
   */
  public HomeWifiRepositoryImpl_Factory(
      Provider<DiskHomeWifiDataSource> diskHomeWifiDataSourceProvider,
      Provider<TotemSdkDataSource> totemSdkDataSourceProvider,
      Provider<SpeedTestEntityMapper> speedTestEntityMapperProvider,
      Provider<DiagnosticMapper> diagnosticMapperProvider,
      Provider<StationProfileEntityMapper> stationProfileEntityMapperProvider,
      Provider<StationProfileMapper> stationProfileMapperProvider,
      Provider<WifiPointMapper> wifiPointMapperProvider,
      Provider<IFaceMapper> iFaceMapperProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.diskHomeWifiDataSourceProvider = diskHomeWifiDataSourceProvider;
    this.totemSdkDataSourceProvider = totemSdkDataSourceProvider;
    this.speedTestEntityMapperProvider = speedTestEntityMapperProvider;
    this.diagnosticMapperProvider = diagnosticMapperProvider;
    this.stationProfileEntityMapperProvider = stationProfileEntityMapperProvider;
    this.stationProfileMapperProvider = stationProfileMapperProvider;
    this.wifiPointMapperProvider = wifiPointMapperProvider;
    this.iFaceMapperProvider = iFaceMapperProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  /**
   * Calls get on each provider from top to bottom, so any construction work in those providers
   * happens at this moment. If one provider throws, the repository is never created and the
   * exception reaches the caller. The argument order matches the HomeWifiRepositoryImpl
   * constructor.
   */
  @Override
  public HomeWifiRepositoryImpl get() {
    return new HomeWifiRepositoryImpl(
        diskHomeWifiDataSourceProvider.get(),
        totemSdkDataSourceProvider.get(),
        speedTestEntityMapperProvider.get(),
        diagnosticMapperProvider.get(),
        stationProfileEntityMapperProvider.get(),
        stationProfileMapperProvider.get(),
        wifiPointMapperProvider.get(),
        iFaceMapperProvider.get(),
        settingsManagerProvider.get());
  }

  /**
   * Static shortcut that builds the same factory as the public constructor but returns it typed as
   * Factory<HomeWifiRepositoryImpl>, so callers depend only on the interface.
   */
  public static Factory<HomeWifiRepositoryImpl> create(
      Provider<DiskHomeWifiDataSource> diskHomeWifiDataSourceProvider,
      Provider<TotemSdkDataSource> totemSdkDataSourceProvider,
      Provider<SpeedTestEntityMapper> speedTestEntityMapperProvider,
      Provider<DiagnosticMapper> diagnosticMapperProvider,
      Provider<StationProfileEntityMapper> stationProfileEntityMapperProvider,
      Provider<StationProfileMapper> stationProfileMapperProvider,
      Provider<WifiPointMapper> wifiPointMapperProvider,
      Provider<IFaceMapper> iFaceMapperProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new HomeWifiRepositoryImpl_Factory(diskHomeWifiDataSourceProvider, totemSdkDataSourceProvider, speedTestEntityMapperProvider, diagnosticMapperProvider, stationProfileEntityMapperProvider, stationProfileMapperProvider, wifiPointMapperProvider, iFaceMapperProvider, settingsManagerProvider);
  }
}
