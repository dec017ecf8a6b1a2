/*
 * Turns ApplicationModule.providesSharedPreferences into a Factory, feeding it the Context from
 * the injected provider. Nothing is cached here: each get() resolves the Context and calls the
 * module again, and repeated calls yield one preferences object only because getSharedPreferences
 * returns one object per name.
 */
package com.torsarix.homewifi.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidesSharedPreferencesFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // A null result fails with NullPointerException instead of reaching the injection site.
    return Preconditions.checkNotNull(
        module.providesSharedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }
}
