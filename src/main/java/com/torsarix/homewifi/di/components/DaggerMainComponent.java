/*
 * Wires MainActivity from a MainModule and the parent ApplicationComponent. initialize keeps the
 * application component and a view provider from the module, cached with DoubleCheck. inject then
 * fills four activity members: a new LoginManager built from the context, settings manager and
 * database; a new MainPresenter built from the settings manager, repository and cached view; the
 * repository itself; and the settings manager. build throws IllegalStateException unless both the
 * module and the application component were set.
 */
package com.torsarix.homewifi.di.components;

import com.torsarix.homewifi.api.oauth.LoginManager;
import com.torsarix.homewifi.di.modules.MainModule;
import com.torsarix.homewifi.di.modules.MainModule_ProvideMainViewFactory;
import com.torsarix.homewifi.ui.MainActivity;
import com.torsarix.homewifi.ui.MainActivity_MembersInjector;
import com.torsarix.homewifi.ui.MainContract;
import com.torsarix.homewifi.ui.MainPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  private Provider<MainContract.View> provideMainViewProvider;

  private ApplicationComponent applicationComponent;

  private DaggerMainComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.applicationComponent = builder.applicationComponent;
    this.provideMainViewProvider = DoubleCheck.provider(MainModule_ProvideMainViewFactory.create(builder.mainModule));
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * Members are set in this order: login manager, presenter, repository, settings manager. Each
   * application-component result is null-checked where it is used, so a null stops injection
   * partway, with the earlier members already set.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    // LoginManager and MainPresenter are constructed anew on every inject call, whereas the view
    // comes from the cached provider. Whether the activity and its presenter share one repository
    // or settings manager object depends on the application component returning the same instance
    // on repeated calls.
    MainActivity_MembersInjector.injectLoginManager(instance, new LoginManager(Preconditions.checkNotNull(applicationComponent.provideContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.provideSettingsManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.provideDatabase(), "Cannot return null from a non-@Nullable component method")));
    MainActivity_MembersInjector.injectMainPresenter(instance, new MainPresenter(Preconditions.checkNotNull(applicationComponent.provideSettingsManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(applicationComponent.getHomeWifiRepository(), "Cannot return null from a non-@Nullable component method"), provideMainViewProvider.get()));
    MainActivity_MembersInjector.injectHomeWifiRepositoryImpl(instance, Preconditions.checkNotNull(applicationComponent.getHomeWifiRepository(), "Cannot return null from a non-@Nullable component method"));
    MainActivity_MembersInjector.injectSettingsManager(instance, Preconditions.checkNotNull(applicationComponent.provideSettingsManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private MainModule mainModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public MainComponent build() {
      if (mainModule == null) {
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
