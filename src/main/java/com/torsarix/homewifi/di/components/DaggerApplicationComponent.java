/*
 * Builds and holds the app's object graph. Builder takes the single ApplicationModule.
 * initialize() chains module factories so that each provider receives the providers of its
 * dependencies: Context feeds SharedPreferences, which feeds SettingsManager, and the repository
 * draws on the data sources and mappers. Every module-backed provider is wrapped in DoubleCheck
 * and yields one shared instance for the component's lifetime, while the TotemSdk data source and
 * the fifteen ViewModel providers build a fresh object on each get(). The ViewModel providers are
 * collected into a class-keyed map that backs one shared DaggerViewModelFactory, and each inject()
 * overload writes the factory, SettingsManager or repository into an activity, fragment or
 * service.
 */
package com.torsarix.homewifi.di.components;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.SharedPreferences;

import com.torsarix.homewifi.common.NetworkDevice;
import com.torsarix.homewifi.data.AppDatabase;
import com.torsarix.homewifi.data.mapper.DiagnosticMapper;
import com.torsarix.homewifi.data.mapper.GuestWifiEntityMapper;
import com.torsarix.homewifi.data.mapper.IFaceMapper;
import com.torsarix.homewifi.data.mapper.MainWifiEntityMapper;
import com.torsarix.homewifi.data.mapper.MainWifiMapper;
import com.torsarix.homewifi.data.mapper.SpeedTestEntityMapper;
import com.torsarix.homewifi.data.mapper.StationEntityMapper;
import com.torsarix.homewifi.data.mapper.StationProfileEntityMapper;
import com.torsarix.homewifi.data.mapper.StationProfileMapper;
import com.torsarix.homewifi.data.mapper.WifiPointMapper;
import com.torsarix.homewifi.data.repository.HomeWifiRepository;
import com.torsarix.homewifi.data.repository.datasource.DiskHomeWifiDataSource;
import com.torsarix.homewifi.data.repository.datasource.TotemSdkDataSource;
import com.torsarix.homewifi.data.repository.datasource.TotemSdkDataSource_Factory;
import com.torsarix.homewifi.di.modules.ApplicationModule;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideContextFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideDatabaseFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideDiagnosticMapperFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideDiskDataSourceFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideGuestWifiEntityMapperFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideHomeWifiRepositoryFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideIFaceMapperFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideMainWifiEntityMapperFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideMainWifiMapperFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideNetworkDeviceFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideSettingsManagerFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideSpeedTestEntityMapperFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideStationEntityMapperFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideStationProfileEntityMapperFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideStationProfileMapperFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideTotemSdkFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvideWifiPointMapperFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvidesApplicationFactory;
import com.torsarix.homewifi.di.modules.ApplicationModule_ProvidesSharedPreferencesFactory;
import com.torsarix.homewifi.di.modules.DaggerViewModelFactory;
import com.torsarix.homewifi.di.modules.DaggerViewModelFactory_Factory;
import com.torsarix.homewifi.notification.AllowOrDeclineStationService;
import com.torsarix.homewifi.notification.AllowOrDeclineStationService_MembersInjector;
import com.torsarix.homewifi.notification.HomeWifiInstanceIdService;
import com.torsarix.homewifi.notification.HomeWifiInstanceIdService_MembersInjector;
import com.torsarix.homewifi.ui.children.ChildrenEditActivity;
import com.torsarix.homewifi.ui.children.ChildrenEditActivity_MembersInjector;
import com.torsarix.homewifi.ui.children.ChildrenFragment;
import com.torsarix.homewifi.ui.children.ChildrenFragment_MembersInjector;
import com.torsarix.homewifi.ui.children.ChildrenViewModel;
import com.torsarix.homewifi.ui.children.ChildrenViewModel_Factory;
import com.torsarix.homewifi.ui.claim.ClaimActivity;
import com.torsarix.homewifi.ui.claim.ClaimActivity_MembersInjector;
import com.torsarix.homewifi.ui.claim.ClaimViewModel;
import com.torsarix.homewifi.ui.claim.ClaimViewModel_Factory;
import com.torsarix.homewifi.ui.diagnostics.DiagnosisReportActivity;
import com.torsarix.homewifi.ui.diagnostics.DiagnosisReportActivity_MembersInjector;
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsFragment;
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsFragment_MembersInjector;
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsViewModel;
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsViewModel_Factory;
import com.torsarix.homewifi.ui.diagnostics.NewDiagnosisActivity;
import com.torsarix.homewifi.ui.diagnostics.NewDiagnosisActivity_MembersInjector;
import com.torsarix.homewifi.ui.diagnostics.UnregisteredDevicesActivity;
import com.torsarix.homewifi.ui.diagnostics.UnregisteredDevicesActivity_MembersInjector;
import com.torsarix.homewifi.ui.home.HomeFragment;
import com.torsarix.homewifi.ui.home.HomeFragment_MembersInjector;
import com.torsarix.homewifi.ui.home.HomeViewModel;
import com.torsarix.homewifi.ui.home.HomeViewModel_Factory;
import com.torsarix.homewifi.ui.network.NetworkFragment;
import com.torsarix.homewifi.ui.network.NetworkFragment_MembersInjector;
import com.torsarix.homewifi.ui.network.NetworkViewModel;
import com.torsarix.homewifi.ui.network.NetworkViewModel_Factory;
import com.torsarix.homewifi.ui.network.device_detail.DeviceDetailViewModel;
import com.torsarix.homewifi.ui.network.device_detail.DeviceDetailViewModel_Factory;
import com.torsarix.homewifi.ui.network.device_detail.NetworkDeviceDetailActivity;
import com.torsarix.homewifi.ui.network.device_detail.NetworkDeviceDetailActivity_MembersInjector;
import com.torsarix.homewifi.ui.network.device_list.NetworkDeviceListActivity;
import com.torsarix.homewifi.ui.network.device_list.NetworkDeviceListActivity_MembersInjector;
import com.torsarix.homewifi.ui.network.device_list.NetworkDevicesListViewModel;
import com.torsarix.homewifi.ui.network.device_list.NetworkDevicesListViewModel_Factory;
import com.torsarix.homewifi.ui.network.extender_list.NetworkWifiPointsListActivity;
import com.torsarix.homewifi.ui.network.extender_list.NetworkWifiPointsListActivity_MembersInjector;
import com.torsarix.homewifi.ui.network.extender_list.NetworkWifiPointsViewModel;
import com.torsarix.homewifi.ui.network.extender_list.NetworkWifiPointsViewModel_Factory;
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsActivity;
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsActivity_MembersInjector;
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsViewModel;
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsViewModel_Factory;
import com.torsarix.homewifi.ui.network.wifi_point_detail.NetworkWifiPointDetailActivity;
import com.torsarix.homewifi.ui.network.wifi_point_detail.NetworkWifiPointDetailActivity_MembersInjector;
import com.torsarix.homewifi.ui.network.wifi_point_detail.WifiPointDetailViewModel;
import com.torsarix.homewifi.ui.network.wifi_point_detail.WifiPointDetailViewModel_Factory;
import com.torsarix.homewifi.ui.onboarding.OnboardingActivity;
import com.torsarix.homewifi.ui.onboarding.OnboardingActivity_MembersInjector;
import com.torsarix.homewifi.ui.onboarding.OnboardingViewModel;
import com.torsarix.homewifi.ui.onboarding.OnboardingViewModel_Factory;
import com.torsarix.homewifi.ui.share_wifi.ShareWifiActivity;
import com.torsarix.homewifi.ui.share_wifi.ShareWifiActivity_MembersInjector;
import com.torsarix.homewifi.ui.share_wifi.ShareWifiFragment;
import com.torsarix.homewifi.ui.share_wifi.ShareWifiFragment_MembersInjector;
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.ShareGuestWifiFragment;
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.ShareGuestWifiFragment_MembersInjector;
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.ShareGuestWifiViewModel;
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.ShareGuestWifiViewModel_Factory;
import com.torsarix.homewifi.ui.share_wifi.main_wifi.ShareMainWifiFragment;
import com.torsarix.homewifi.ui.share_wifi.main_wifi.ShareMainWifiFragment_MembersInjector;
import com.torsarix.homewifi.ui.share_wifi.main_wifi.ShareMainWifiViewModel;
import com.torsarix.homewifi.ui.share_wifi.main_wifi.ShareMainWifiViewModel_Factory;
import com.torsarix.homewifi.ui.speedtest.history.SpeedTestHistoryActivity;
import com.torsarix.homewifi.ui.speedtest.history.SpeedTestHistoryActivity_MembersInjector;
import com.torsarix.homewifi.ui.speedtest.history.SpeedTestHistoryViewModel;
import com.torsarix.homewifi.ui.speedtest.history.SpeedTestHistoryViewModel_Factory;
import com.torsarix.homewifi.ui.speedtest.loading.SpeedTestLoadingActivity;
import com.torsarix.homewifi.ui.speedtest.loading.SpeedTestLoadingActivity_MembersInjector;
import com.torsarix.homewifi.ui.speedtest.loading.SpeedTestLoadingViewModel;
import com.torsarix.homewifi.ui.speedtest.loading.SpeedTestLoadingViewModel_Factory;
import com.torsarix.homewifi.util.SettingsManager;
import com.torsarix.totem.sdk.TotemSdk;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Needed for the raw Provider casts in initialize(): under Java generics a
 * Provider<ClaimViewModel> is not a Provider<ViewModel>, so each entry is cast to the raw type
 * before it goes into the shared map.
 */
@SuppressWarnings("unchecked")
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Every field whose provider is wrapped by DoubleCheck.provider calls its factory on the first
   * get() and returns that same object on every later get(), so the instance is shared by all
   * users of this component.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Built from the cached Context, so the same preferences object backs the SettingsManager below.
   */
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  /**
   * One SettingsManager is shared by the repository, every ViewModel factory and every screen that
   * takes it directly.
   */
  private Provider<SettingsManager> provideSettingsManagerProvider;

  /**
   * Kept apart from the Context provider because the database factory asks for an Application, not
   * a Context.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<AppDatabase> provideDatabaseProvider;

  /**
   * The single TotemSdk instance; both the accessor below and TotemSdkDataSource use this same
   * object.
   */
  private Provider<TotemSdk> provideTotemSdkProvider;

  private Provider<GuestWifiEntityMapper> provideGuestWifiEntityMapperProvider;

  private Provider<MainWifiEntityMapper> provideMainWifiEntityMapperProvider;

  private Provider<MainWifiMapper> provideMainWifiMapperProvider;

  private Provider<StationEntityMapper> provideStationEntityMapperProvider;

  /**
   * Wraps the one cached AppDatabase, so all disk reads and writes go through the same database
   * instance.
   */
  private Provider<DiskHomeWifiDataSource> provideDiskDataSourceProvider;

  /**
   * Not wrapped in DoubleCheck: each get() builds a new TotemSdkDataSource, though every one of
   * them receives the same cached TotemSdk and mapper instances.
   */
  private Provider<TotemSdkDataSource> totemSdkDataSourceProvider;

  private Provider<SpeedTestEntityMapper> provideSpeedTestEntityMapperProvider;

  private Provider<DiagnosticMapper> provideDiagnosticMapperProvider;

  private Provider<StationProfileEntityMapper> provideStationProfileEntityMapperProvider;

  private Provider<StationProfileMapper> provideStationProfileMapperProvider;

  private Provider<WifiPointMapper> provideWifiPointMapperProvider;

  private Provider<IFaceMapper> provideIFaceMapperProvider;

  /**
   * The central data object: built once from the disk source, the SDK source, six mappers and
   * SettingsManager, then passed to every ViewModel factory and to both services.
   */
  private Provider<HomeWifiRepository> provideHomeWifiRepositoryProvider;

  /**
   * The ViewModel providers are unscoped factories, so each get() constructs a new ViewModel
   * around the shared repository and SettingsManager.
   */
  private Provider<ClaimViewModel> claimViewModelProvider;

  private Provider<OnboardingViewModel> onboardingViewModelProvider;

  private Provider<ShareMainWifiViewModel> shareMainWifiViewModelProvider;

  private Provider<ShareGuestWifiViewModel> shareGuestWifiViewModelProvider;

  private Provider<HomeViewModel> homeViewModelProvider;

  private Provider<DeviceDetailViewModel> deviceDetailViewModelProvider;

  private Provider<NetworkViewModel> networkViewModelProvider;

  private Provider<NetworkDevicesListViewModel> networkDevicesListViewModelProvider;

  private Provider<NetworkWifiPointsViewModel> networkWifiPointsViewModelProvider;

  private Provider<WifiPointDetailViewModel> wifiPointDetailViewModelProvider;

  private Provider<ChildrenViewModel> childrenViewModelProvider;

  private Provider<SpeedTestLoadingViewModel> speedTestLoadingViewModelProvider;

  private Provider<SpeedTestHistoryViewModel> speedTestHistoryViewModelProvider;

  private Provider<InternetDetailsViewModel> internetDetailsViewModelProvider;

  private Provider<DiagnosticsViewModel> diagnosticsViewModelProvider;

  /**
   * Lets a lookup by ViewModel class reach the provider that builds that class; values are typed
   * as Provider<ViewModel> so one map can hold all fifteen entries.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Cached, so every activity and fragment injected here receives the same factory object.
   */
  private Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider;

  /**
   * Declared last but assigned in initialize() before deviceDetailViewModelProvider, which
   * captures it.
   */
  private Provider<NetworkDevice> provideNetworkDeviceProvider;

  /**
   * Private, so the only way to construct the component is Builder.build(), which has already
   * checked that the module is present.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers: call applicationModule(...) on the returned Builder and then build();
   * skipping the module makes build() throw.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters. Each create() call captures the current value of the fields it is
   * given, so a provider must be assigned before any later statement passes it on. Passing a field
   * that is still null would leave that factory holding a null dependency, which fails only when
   * get() is first called.
   */
  private void initialize(final Builder builder) {
    // Wraps the module's Context factory so the module is asked for a Context at most once.
    this.provideContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    // Example of how the chain resolves: the first provideSettingsManager() call runs get() on
    // this provider, which in turn runs get() on the Context provider; later calls to any of the
    // three return the cached objects without touching the module again.
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesSharedPreferencesFactory.create(
                builder.applicationModule, provideContextProvider));

    this.provideSettingsManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSettingsManagerFactory.create(
                builder.applicationModule, providesSharedPreferencesProvider));

    // Assigned before the database provider, which takes it as its only dependency besides the
    // module.
    this.providesApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesApplicationFactory.create(builder.applicationModule));

    // The database comes from the Application provider, so one Application and one AppDatabase are
    // created no matter how many consumers ask.
    this.provideDatabaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDatabaseFactory.create(
                builder.applicationModule, providesApplicationProvider));

    // Takes only the module; its dependents are the TotemSdkDataSource factory and the
    // provideTotemSdk() accessor.
    this.provideTotemSdkProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideTotemSdkFactory.create(builder.applicationModule));

    // The mapper providers below take only the module, so each can be built on its own, and
    // DoubleCheck keeps one instance of each.
    this.provideGuestWifiEntityMapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideGuestWifiEntityMapperFactory.create(builder.applicationModule));

    this.provideMainWifiEntityMapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMainWifiEntityMapperFactory.create(builder.applicationModule));

    this.provideMainWifiMapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMainWifiMapperFactory.create(builder.applicationModule));

    this.provideStationEntityMapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideStationEntityMapperFactory.create(builder.applicationModule));

    // Depends on the cached database, so the disk data source and provideDatabase() see the same
    // AppDatabase.
    this.provideDiskDataSourceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDiskDataSourceFactory.create(
                builder.applicationModule, provideDatabaseProvider));

    // Passed on unwrapped: it receives the SDK plus the guest-wifi, main-wifi and station entity
    // mappers, which must all be assigned above this point.
    this.totemSdkDataSourceProvider =
        TotemSdkDataSource_Factory.create(
            provideTotemSdkProvider,
            provideGuestWifiEntityMapperProvider,
            provideMainWifiEntityMapperProvider,
            provideStationEntityMapperProvider);

    // The five mapper providers from here through the IFace mapper exist mainly to feed the
    // repository below, so they must be assigned before it.
    this.provideSpeedTestEntityMapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSpeedTestEntityMapperFactory.create(builder.applicationModule));

    this.provideDiagnosticMapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDiagnosticMapperFactory.create(builder.applicationModule));

    this.provideStationProfileEntityMapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideStationProfileEntityMapperFactory.create(
                builder.applicationModule));

    this.provideStationProfileMapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideStationProfileMapperFactory.create(builder.applicationModule));

    this.provideWifiPointMapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideWifiPointMapperFactory.create(builder.applicationModule));

    this.provideIFaceMapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideIFaceMapperFactory.create(builder.applicationModule));

    // The repository factory receives the module and nine providers. Because the result is cached,
    // the first call builds the repository once, drawing on the disk source, the SDK source, the
    // mappers and SettingsManager, and every later consumer gets that same repository.
    this.provideHomeWifiRepositoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideHomeWifiRepositoryFactory.create(
                builder.applicationModule,
                provideDiskDataSourceProvider,
                totemSdkDataSourceProvider,
                provideSpeedTestEntityMapperProvider,
                provideDiagnosticMapperProvider,
                provideStationProfileEntityMapperProvider,
                provideStationProfileMapperProvider,
                provideWifiPointMapperProvider,
                provideIFaceMapperProvider,
                provideSettingsManagerProvider));

    // Argument order follows each ViewModel factory's own parameter list, which is why some
    // factories below take SettingsManager first and the repository second.
    this.claimViewModelProvider =
        ClaimViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    this.onboardingViewModelProvider =
        OnboardingViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    this.shareMainWifiViewModelProvider =
        ShareMainWifiViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    this.shareGuestWifiViewModelProvider =
        ShareGuestWifiViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    this.homeViewModelProvider =
        HomeViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    // Assigned here, rather than with the other module providers, so that it exists before
    // deviceDetailViewModelProvider, its only consumer in initialize(), captures it.
    this.provideNetworkDeviceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNetworkDeviceFactory.create(builder.applicationModule));

    // The only ViewModel with a third dependency: it also receives the shared NetworkDevice.
    this.deviceDetailViewModelProvider =
        DeviceDetailViewModel_Factory.create(
            provideSettingsManagerProvider,
            provideHomeWifiRepositoryProvider,
            provideNetworkDeviceProvider);

    // SettingsManager comes first here, matching this factory's parameters; the same holds for the
    // WifiPointDetail factory below.
    this.networkViewModelProvider =
        NetworkViewModel_Factory.create(
            provideSettingsManagerProvider, provideHomeWifiRepositoryProvider);

    this.networkDevicesListViewModelProvider =
        NetworkDevicesListViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    this.networkWifiPointsViewModelProvider =
        NetworkWifiPointsViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    this.wifiPointDetailViewModelProvider =
        WifiPointDetailViewModel_Factory.create(
            provideSettingsManagerProvider, provideHomeWifiRepositoryProvider);

    this.childrenViewModelProvider =
        ChildrenViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    this.speedTestLoadingViewModelProvider =
        SpeedTestLoadingViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    this.speedTestHistoryViewModelProvider =
        SpeedTestHistoryViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    this.internetDetailsViewModelProvider =
        InternetDetailsViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    this.diagnosticsViewModelProvider =
        DiagnosticsViewModel_Factory.create(
            provideHomeWifiRepositoryProvider, provideSettingsManagerProvider);

    // The builder is sized for the fifteen put calls that follow. Any new ViewModel needs both its
    // own provider and a put here, or a lookup for its class will find no entry in the map.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(15)
            .put(ClaimViewModel.class, (Provider) claimViewModelProvider)
            .put(OnboardingViewModel.class, (Provider) onboardingViewModelProvider)
            .put(ShareMainWifiViewModel.class, (Provider) shareMainWifiViewModelProvider)
            .put(ShareGuestWifiViewModel.class, (Provider) shareGuestWifiViewModelProvider)
            .put(HomeViewModel.class, (Provider) homeViewModelProvider)
            .put(DeviceDetailViewModel.class, (Provider) deviceDetailViewModelProvider)
            .put(NetworkViewModel.class, (Provider) networkViewModelProvider)
            .put(NetworkDevicesListViewModel.class, (Provider) networkDevicesListViewModelProvider)
            .put(NetworkWifiPointsViewModel.class, (Provider) networkWifiPointsViewModelProvider)
            .put(WifiPointDetailViewModel.class, (Provider) wifiPointDetailViewModelProvider)
            .put(ChildrenViewModel.class, (Provider) childrenViewModelProvider)
            .put(SpeedTestLoadingViewModel.class, (Provider) speedTestLoadingViewModelProvider)
            .put(SpeedTestHistoryViewModel.class, (Provider) speedTestHistoryViewModelProvider)
            .put(InternetDetailsViewModel.class, (Provider) internetDetailsViewModelProvider)
            .put(DiagnosticsViewModel.class, (Provider) diagnosticsViewModelProvider)
            .build();

    // The factory receives the map provider, not the map itself, and the factory object is cached
    // so that all injected screens share one instance.
    this.daggerViewModelFactoryProvider =
        DoubleCheck.provider(
            DaggerViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  /**
   * Each accessor below returns the cached instance from its provider, so repeated calls yield the
   * same object; the first call may build that object's whole dependency chain.
   */
  @Override
  public Context provideContext() {
    return provideContextProvider.get();
  }

  @Override
  public SharedPreferences providePrefs() {
    return providesSharedPreferencesProvider.get();
  }

  @Override
  public SettingsManager provideSettingsManager() {
    return provideSettingsManagerProvider.get();
  }

  /**
   * The first call builds the Application and then the database; the disk data source shares this
   * same instance.
   */
  @Override
  public AppDatabase provideDatabase() {
    return provideDatabaseProvider.get();
  }

  @Override
  public TotemSdk provideTotemSdk() {
    return provideTotemSdkProvider.get();
  }

  @Override
  public GuestWifiEntityMapper provideGuestWifiEntityMapper() {
    return provideGuestWifiEntityMapperProvider.get();
  }

  @Override
  public MainWifiEntityMapper provideMainWifiEntityMapper() {
    return provideMainWifiEntityMapperProvider.get();
  }

  @Override
  public MainWifiMapper provideMainWifiMapper() {
    return provideMainWifiMapperProvider.get();
  }

  @Override
  public StationEntityMapper provideStationEntityMapper() {
    return provideStationEntityMapperProvider.get();
  }

  /**
   * Hands out the cached DaggerViewModelFactory typed as the lifecycle ViewModelProvider.Factory;
   * it is the same object the inject helpers write into screens.
   */
  @Override
  public ViewModelProvider.Factory provideViewModelFactory() {
    return daggerViewModelFactoryProvider.get();
  }

  /**
   * Same NetworkDevice instance that DeviceDetailViewModel receives.
   */
  @Override
  public NetworkDevice provideNetworkDevice() {
    return provideNetworkDeviceProvider.get();
  }

  /**
   * Same mapper instance the repository was built with.
   */
  @Override
  public SpeedTestEntityMapper getSpeedTestEntityMapper() {
    return provideSpeedTestEntityMapperProvider.get();
  }

  @Override
  public DiagnosticMapper provideDiagnosticMapper() {
    return provideDiagnosticMapperProvider.get();
  }

  @Override
  public IFaceMapper provideIFaceMapper() {
    return provideIFaceMapperProvider.get();
  }

  /**
   * Calling this before any injection builds the repository and its whole chain: database, SDK,
   * data sources, mappers and SettingsManager.
   */
  @Override
  public HomeWifiRepository getHomeWifiRepository() {
    return provideHomeWifiRepositoryProvider.get();
  }

  /**
   * Each public inject overload delegates to a private helper. Java picks the overload from the
   * argument's declared type at compile time, so an object passed under a parent type is injected
   * as that parent type.
   */
  @Override
  public void inject(HomeWifiInstanceIdService applicationService) {
    injectHomeWifiInstanceIdService(applicationService);
  }

  @Override
  public void inject(AllowOrDeclineStationService applicationService) {
    injectAllowOrDeclineStationService(applicationService);
  }

  @Override
  public void inject(ClaimActivity activity) {
    injectClaimActivity(activity);
  }

  @Override
  public void inject(OnboardingActivity activity) {
    injectOnboardingActivity(activity);
  }

  @Override
  public void inject(ShareMainWifiFragment shareMainWifiFragment) {
    injectShareMainWifiFragment(shareMainWifiFragment);
  }

  @Override
  public void inject(ShareGuestWifiFragment shareGuestWifiFragment) {
    injectShareGuestWifiFragment(shareGuestWifiFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void inject(NetworkFragment networkFragment) {
    injectNetworkFragment(networkFragment);
  }

  @Override
  public void inject(NetworkDeviceListActivity activity) {
    injectNetworkDeviceListActivity(activity);
  }

  @Override
  public void inject(NetworkDeviceDetailActivity activity) {
    injectNetworkDeviceDetailActivity(activity);
  }

  @Override
  public void inject(NetworkWifiPointDetailActivity activity) {
    injectNetworkWifiPointDetailActivity(activity);
  }

  @Override
  public void inject(ShareWifiActivity activity) {
    injectShareWifiActivity(activity);
  }

  @Override
  public void inject(ShareWifiFragment shareWifiFragment) {
    injectShareWifiFragment(shareWifiFragment);
  }

  @Override
  public void inject(NetworkWifiPointsListActivity activity) {
    injectNetworkWifiPointsListActivity(activity);
  }

  @Override
  public void inject(ChildrenFragment childrenFragment) {
    injectChildrenFragment(childrenFragment);
  }

  @Override
  public void inject(DiagnosticsFragment diagnosticsFragment) {
    injectDiagnosticsFragment(diagnosticsFragment);
  }

  @Override
  public void inject(SpeedTestLoadingActivity speedTestLoadingActivity) {
    injectSpeedTestLoadingActivity(speedTestLoadingActivity);
  }

  @Override
  public void inject(SpeedTestHistoryActivity speedTestHistoryActivity) {
    injectSpeedTestHistoryActivity(speedTestHistoryActivity);
  }

  @Override
  public void inject(InternetDetailsActivity internetDetailsActivity) {
    injectInternetDetailsActivity(internetDetailsActivity);
  }

  @Override
  public void inject(DiagnosisReportActivity diagnosisReportActivity) {
    injectDiagnosisReportActivity(diagnosisReportActivity);
  }

  @Override
  public void inject(NewDiagnosisActivity newDiagnosisActivity) {
    injectNewDiagnosisActivity(newDiagnosisActivity);
  }

  @Override
  public void inject(UnregisteredDevicesActivity unregisteredDevicesActivity) {
    injectUnregisteredDevicesActivity(unregisteredDevicesActivity);
  }

  @Override
  public void inject(ChildrenEditActivity childrenEditActivity) {
    injectChildrenEditActivity(childrenEditActivity);
  }

  /**
   * The helpers set fields through static MembersInjector methods and change the object in place;
   * the returned instance is not used by the inject overloads.
   */
  private HomeWifiInstanceIdService injectHomeWifiInstanceIdService(
      HomeWifiInstanceIdService instance) {
    // Both values come from cached providers, so the service holds the same SettingsManager and
    // repository as every ViewModel.
    HomeWifiInstanceIdService_MembersInjector.injectSettingManager(
        instance, provideSettingsManagerProvider.get());
    HomeWifiInstanceIdService_MembersInjector.injectHomeWifiRepositoryImpl(
        instance, provideHomeWifiRepositoryProvider.get());
    return instance;
  }

  /**
   * This service receives only the repository, not SettingsManager.
   */
  private AllowOrDeclineStationService injectAllowOrDeclineStationService(
      AllowOrDeclineStationService instance) {
    AllowOrDeclineStationService_MembersInjector.injectHomeWifiRepository(
        instance, provideHomeWifiRepositoryProvider.get());
    return instance;
  }

  /**
   * The activity receives only the shared factory; its ViewModel instances are built later,
   * through that factory, from the unscoped providers in the map.
   */
  private ClaimActivity injectClaimActivity(ClaimActivity instance) {
    ClaimActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
    OnboardingActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  private ShareMainWifiFragment injectShareMainWifiFragment(ShareMainWifiFragment instance) {
    ShareMainWifiFragment_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  private ShareGuestWifiFragment injectShareGuestWifiFragment(ShareGuestWifiFragment instance) {
    ShareGuestWifiFragment_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Receives both the factory and SettingsManager; the other screens that take both use the same
   * two cached objects.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    return instance;
  }

  private NetworkFragment injectNetworkFragment(NetworkFragment instance) {
    NetworkFragment_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    NetworkFragment_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    return instance;
  }

  /**
   * Fields are set SettingsManager first, then the factory; both come from cached providers, so
   * the order does not change which objects are written.
   */
  private NetworkDeviceListActivity injectNetworkDeviceListActivity(
      NetworkDeviceListActivity instance) {
    NetworkDeviceListActivity_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    NetworkDeviceListActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Receives only the factory; the NetworkDevice reaches this screen only through
   * DeviceDetailViewModel.
   */
  private NetworkDeviceDetailActivity injectNetworkDeviceDetailActivity(
      NetworkDeviceDetailActivity instance) {
    NetworkDeviceDetailActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  private NetworkWifiPointDetailActivity injectNetworkWifiPointDetailActivity(
      NetworkWifiPointDetailActivity instance) {
    NetworkWifiPointDetailActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    NetworkWifiPointDetailActivity_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    return instance;
  }

  /**
   * Receives only SettingsManager and no ViewModel factory.
   */
  private ShareWifiActivity injectShareWifiActivity(ShareWifiActivity instance) {
    ShareWifiActivity_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    return instance;
  }

  /**
   * Uses this fragment's injector method injectSettingManager, whose name differs from the
   * injectSettingsManager used by other screens.
   */
  private ShareWifiFragment injectShareWifiFragment(ShareWifiFragment instance) {
    ShareWifiFragment_MembersInjector.injectSettingManager(
        instance, provideSettingsManagerProvider.get());
    return instance;
  }

  private NetworkWifiPointsListActivity injectNetworkWifiPointsListActivity(
      NetworkWifiPointsListActivity instance) {
    NetworkWifiPointsListActivity_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    NetworkWifiPointsListActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  private ChildrenFragment injectChildrenFragment(ChildrenFragment instance) {
    ChildrenFragment_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    ChildrenFragment_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  private DiagnosticsFragment injectDiagnosticsFragment(DiagnosticsFragment instance) {
    DiagnosticsFragment_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    DiagnosticsFragment_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    return instance;
  }

  /**
   * The speed-test loading screen receives only the factory, while the history screen below also
   * receives SettingsManager.
   */
  private SpeedTestLoadingActivity injectSpeedTestLoadingActivity(
      SpeedTestLoadingActivity instance) {
    SpeedTestLoadingActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  private SpeedTestHistoryActivity injectSpeedTestHistoryActivity(
      SpeedTestHistoryActivity instance) {
    SpeedTestHistoryActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    SpeedTestHistoryActivity_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    return instance;
  }

  private InternetDetailsActivity injectInternetDetailsActivity(InternetDetailsActivity instance) {
    InternetDetailsActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  private DiagnosisReportActivity injectDiagnosisReportActivity(DiagnosisReportActivity instance) {
    DiagnosisReportActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    DiagnosisReportActivity_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    return instance;
  }

  private NewDiagnosisActivity injectNewDiagnosisActivity(NewDiagnosisActivity instance) {
    NewDiagnosisActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  private UnregisteredDevicesActivity injectUnregisteredDevicesActivity(
      UnregisteredDevicesActivity instance) {
    UnregisteredDevicesActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    UnregisteredDevicesActivity_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    return instance;
  }

  /**
   * Set in the same order as the other screens that put SettingsManager first; both values are
   * shared singletons.
   */
  private ChildrenEditActivity injectChildrenEditActivity(ChildrenEditActivity instance) {
    ChildrenEditActivity_MembersInjector.injectSettingsManager(
        instance, provideSettingsManagerProvider.get());
    ChildrenEditActivity_MembersInjector.injectViewModelProvider(
        instance, daggerViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Collects the one required module before the component is created; there is no other way to
   * construct DaggerApplicationComponent.
   */
  public static final class Builder {
    /**
     * Stays null until applicationModule(...) is called; build() refuses to continue while it is
     * null.
     */
    private ApplicationModule applicationModule;

    /**
     * Private, so instances come only from DaggerApplicationComponent.builder().
     */
    private Builder() {}

    /**
     * Returns the interface type, so callers see only the ApplicationComponent methods.
     */
    public ApplicationComponent build() {
      // A missing module fails here with an IllegalStateException naming the module class, before
      // any provider is created.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Returns the builder for chaining; a second call replaces the module set earlier.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null argument fails right here with a NullPointerException, not later in build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
