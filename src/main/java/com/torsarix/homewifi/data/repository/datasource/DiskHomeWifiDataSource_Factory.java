/*
 * Supplies a DiskHomeWifiDataSource backed by an AppDatabase. Each get asks the database provider
 * for an instance and wraps it in a new data source, and create is a static shortcut for the
 * constructor.
 */
package com.torsarix.homewifi.data.repository.datasource;

import com.torsarix.homewifi.data.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiskHomeWifiDataSource_Factory implements Factory<DiskHomeWifiDataSource> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DiskHomeWifiDataSource_Factory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DiskHomeWifiDataSource get() {
    return new DiskHomeWifiDataSource(appDatabaseProvider.get());
  }

  public static Factory<DiskHomeWifiDataSource> create(Provider<AppDatabase> appDatabaseProvider) {
    return new DiskHomeWifiDataSource_Factory(appDatabaseProvider);
  }
}
