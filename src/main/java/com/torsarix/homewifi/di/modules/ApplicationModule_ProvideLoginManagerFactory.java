/*
 * Produces the LoginManager for Dagger. It reads a Context, the SettingsManager and the
 * AppDatabase from three providers and passes them to ApplicationModule.provideLoginManager.
 */
package com.torsarix.homewifi.di.modules;

import android.content.Context;

import com.torsarix.homewifi.api.oauth.LoginManager;
import com.torsarix.homewifi.data.AppDatabase;
import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLoginManagerFactory implements Factory<LoginManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  /**
   * Only stores the module and the three providers. No context, settings or database is resolved
   * until get() is called.
   */
  public ApplicationModule_ProvideLoginManagerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LoginManager get() {
    // The arguments are resolved left to right on every call: context first, then settings, then
    // database. The AppDatabase here is the same type the database factory builds from an
    // Application. A null LoginManager from the module fails with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLoginManager(
            contextProvider.get(), settingsManagerProvider.get(), appDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginManager> create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new ApplicationModule_ProvideLoginManagerFactory(
        module, contextProvider, settingsManagerProvider, appDatabaseProvider);
  }
}
