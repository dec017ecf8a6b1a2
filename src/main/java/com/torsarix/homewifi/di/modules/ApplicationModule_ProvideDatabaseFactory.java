/*
 * Supplies the AppDatabase to Dagger. It takes an Application from the injected provider and
 * passes it to ApplicationModule.provideDatabase.
 */
package com.torsarix.homewifi.di.modules;

import android.app.Application;

import com.torsarix.homewifi.data.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideDatabaseFactory(
      ApplicationModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    // No database is stored here. Every get() asks the provider for an Application again and calls
    // the module again. If the module returns null, a NullPointerException carrying the message
    // below is thrown.
    return Preconditions.checkNotNull(
        module.provideDatabase(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDatabase> create(
      ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideDatabaseFactory(module, applicationProvider);
  }
}
