/*
 * Creates a DaggerViewModelFactory from a map that ties each ViewModel class to the Provider able
 * to build it. The map is read from creatorsProvider.
 */
package com.torsarix.homewifi.di.modules;

import android.arch.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerViewModelFactory_Factory implements Factory<DaggerViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public DaggerViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public DaggerViewModelFactory get() {
    // Unlike the module-backed factories, this builds the result with new directly and has no null
    // check. The map is fetched from creatorsProvider again on each get().
    return new DaggerViewModelFactory(creatorsProvider.get());
  }

  public static Factory<DaggerViewModelFactory> create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new DaggerViewModelFactory_Factory(creatorsProvider);
  }
}
