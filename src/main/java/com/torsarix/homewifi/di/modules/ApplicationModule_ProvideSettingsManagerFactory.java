/*
 * Builds the SettingsManager for Dagger. get() takes SharedPreferences from its provider and
 * passes them to ApplicationModule.provideSettingsManager, so a SharedPreferences binding must be
 * available.
 */
package com.torsarix.homewifi.di.modules;

import android.content.SharedPreferences;

import com.torsarix.homewifi.util.SettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSettingsManagerFactory implements Factory<SettingsManager> {
  private final ApplicationModule module;

  /**
   * This is asked on each get() instead of once in the constructor, so the preferences are not
   * opened when the factory is built.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApplicationModule_ProvideSettingsManagerFactory(
      ApplicationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SettingsManager get() {
    // The preferences are fetched and the module called anew per get(). A null SettingsManager
    // fails here with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSettingsManager(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsManager> create(
      ApplicationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ApplicationModule_ProvideSettingsManagerFactory(module, sharedPreferencesProvider);
  }
}
