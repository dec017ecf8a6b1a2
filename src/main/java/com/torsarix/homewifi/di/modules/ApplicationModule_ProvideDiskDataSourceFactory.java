/*
 * Builds the DiskHomeWifiDataSource for Dagger. get() pulls an AppDatabase from its provider and
 * hands it to ApplicationModule.provideDiskDataSource, so an AppDatabase binding must be
 * resolvable whenever this one is requested.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.data.AppDatabase;
import com.torsarix.homewifi.data.repository.datasource.DiskHomeWifiDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDiskDataSourceFactory implements Factory<DiskHomeWifiDataSource> {
  private final ApplicationModule module;

  /**
   * This is read on each get() rather than in the constructor, so building this factory does not
   * yet create or fetch a database.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  public ApplicationModule_ProvideDiskDataSourceFactory(
      ApplicationModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DiskHomeWifiDataSource get() {
    // A null data source from the module fails here with NullPointerException instead of reaching
    // callers.
    return Preconditions.checkNotNull(
        module.provideDiskDataSource(appDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiskHomeWifiDataSource> create(
      ApplicationModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new ApplicationModule_ProvideDiskDataSourceFactory(module, appDatabaseProvider);
  }
}
