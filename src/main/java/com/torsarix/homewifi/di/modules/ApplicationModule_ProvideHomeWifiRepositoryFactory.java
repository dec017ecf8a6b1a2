/*
 * Assembles the HomeWifiRepository by handing ten inputs, each from its own Provider, to
 * ApplicationModule.provideHomeWifiRepository. The inputs are two data sources (disk and
 * TotemSdk), six mappers and the SettingsManager. The constructor and create() only store
 * references. Nothing is resolved until get() runs, and then all nine dependencies are fetched
 * again on each call.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.mapper.DiagnosticMapper;
import com.torsarix.homewifi.data.mapper.IFaceMapper;
import com.torsarix.homewifi.data.mapper.SpeedTestEntityMapper;
import com.torsarix.homewifi.data.mapper.StationProfileEntityMapper;
import com.torsarix.homewifi.data.mapper.StationProfileMapper;
import com.torsarix.homewifi.data.mapper.WifiPointMapper;
import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.data.repository.datasource.DiskHomeWifiDataSource;
import com.torsarix.homewifi.data.repository.datasource.TotemSdkDataSource;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideHomeWifiRepositoryFactory implements Factory<HomeWifiRepository> {
  private final ApplicationModule module;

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
   * Every parameter has a distinct type, so a wrong order in the assignments would not compile.
   * create() and get() must still follow the parameter order of provideHomeWifiRepository.
   */
  public ApplicationModule_ProvideHomeWifiRepositoryFactory(
      ApplicationModule module,
      Provider<DiskHomeWifiDataSource> diskHomeWifiDataSourceProvider,
      Provider<TotemSdkDataSource> totemSdkDataSourceProvider,
      Provider<SpeedTestEntityMapper> speedTestEntityMapperProvider,
      Provider<DiagnosticMapper> diagnosticMapperProvider,
      Provider<StationProfileEntityMapper> stationProfileEntityMapperProvider,
      Provider<StationProfileMapper> stationProfileMapperProvider,
      Provider<WifiPointMapper> wifiPointMapperProvider,
      Provider<IFaceMapper> iFaceMapperProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.module = module;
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

  @Override
  public HomeWifiRepository get() {
    // Java evaluates the nine provider calls left to right before provideHomeWifiRepository runs:
    // the disk source first and SettingsManager last. If any provider throws, later providers are
    // not asked and the module method is not called. A null repository from the module ends in
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideHomeWifiRepository(
            diskHomeWifiDataSourceProvider.get(),
            totemSdkDataSourceProvider.get(),
            speedTestEntityMapperProvider.get(),
            diagnosticMapperProvider.get(),
            stationProfileEntityMapperProvider.get(),
            stationProfileMapperProvider.get(),
            wifiPointMapperProvider.get(),
            iFaceMapperProvider.get(),
            settingsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used instead of the constructor. It forwards the same ten arguments in the
   * same order and adds no checks of its own.
   */
  public static Factory<HomeWifiRepository> create(
      ApplicationModule module,
      Provider<DiskHomeWifiDataSource> diskHomeWifiDataSourceProvider,
      Provider<TotemSdkDataSource> totemSdkDataSourceProvider,
      Provider<SpeedTestEntityMapper> speedTestEntityMapperProvider,
      Provider<DiagnosticMapper> diagnosticMapperProvider,
      Provider<StationProfileEntityMapper> stationProfileEntityMapperProvider,
      Provider<StationProfileMapper> stationProfileMapperProvider,
      Provider<WifiPointMapper> wifiPointMapperProvider,
      Provider<IFaceMapper> iFaceMapperProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new ApplicationModule_ProvideHomeWifiRepositoryFactory(
        module,
        diskHomeWifiDataSourceProvider,
        totemSdkDataSourceProvider,
        speedTestEntityMapperProvider,
        diagnosticMapperProvider,
        stationProfileEntityMapperProvider,
        stationProfileMapperProvider,
        wifiPointMapperProvider,
        iFaceMapperProvider,
        settingsManagerProvider);
  }
}
