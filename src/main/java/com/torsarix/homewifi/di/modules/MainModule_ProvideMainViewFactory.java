/*
 * Wraps MainModule.provideMainView as a Factory; each get() returns the module's stored view or
 * throws NullPointerException with a fixed message if it is null.
 */
package com.torsarix.homewifi.di.modules;

import com.torsarix.homewifi.ui.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideMainViewFactory implements Factory<MainContract.View> {
  private final MainModule module;

  public MainModule_ProvideMainViewFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public MainContract.View get() {
    return Preconditions.checkNotNull(
        module.provideMainView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static constructor taking the module that holds the view.
   */
  public static Factory<MainContract.View> create(MainModule module) {
    return new MainModule_ProvideMainViewFactory(module);
  }
}
