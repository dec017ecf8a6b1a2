/*
 * Declares the application-scoped Dagger graph built from ApplicationModule and ViewModelModule. A
 * component that depends on it can reach only the types returned by these provision methods; for
 * example, LoginModule's HomeWifiRepository and SettingsManager arrive through
 * getHomeWifiRepository and provideSettingsManager. The inject methods fill the @Inject fields of
 * the screens and services that use this graph directly, such as ChildrenEditActivity, which calls
 * inject before super.onCreate.
 */
package com.torsarix.homewifi.di.components

import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.SharedPreferences

import com.torsarix.homewifi.common.NetworkDevice
import com.torsarix.homewifi.data.AppDatabase
import com.torsarix.homewifi.data.mapper.DiagnosticMapper
import com.torsarix.homewifi.data.mapper.GuestWifiEntityMapper
import com.torsarix.homewifi.data.mapper.IFaceMapper
import com.torsarix.homewifi.data.mapper.MainWifiEntityMapper
import com.torsarix.homewifi.data.mapper.MainWifiMapper
import com.torsarix.homewifi.data.mapper.SpeedTestEntityMapper
import com.torsarix.homewifi.data.mapper.StationEntityMapper
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.di.modules.ApplicationModule
import com.torsarix.homewifi.di.modules.ViewModelModule
import com.torsarix.homewifi.di.scopes.PerApplication
import com.torsarix.homewifi.notification.AllowOrDeclineStationService
import com.torsarix.homewifi.notification.HomeWifiInstanceIdService
import com.torsarix.homewifi.ui.children.ChildrenEditActivity
import com.torsarix.homewifi.ui.children.ChildrenFragment
import com.torsarix.homewifi.ui.claim.ClaimActivity
import com.torsarix.homewifi.ui.diagnostics.DiagnosisReportActivity
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsFragment
import com.torsarix.homewifi.ui.diagnostics.NewDiagnosisActivity
import com.torsarix.homewifi.ui.diagnostics.UnregisteredDevicesActivity
import com.torsarix.homewifi.ui.home.HomeFragment
import com.torsarix.homewifi.ui.network.NetworkFragment
import com.torsarix.homewifi.ui.network.device_detail.NetworkDeviceDetailActivity
import com.torsarix.homewifi.ui.network.device_list.NetworkDeviceListActivity
import com.torsarix.homewifi.ui.network.extender_list.NetworkWifiPointsListActivity
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsActivity
import com.torsarix.homewifi.ui.network.wifi_point_detail.NetworkWifiPointDetailActivity
import com.torsarix.homewifi.ui.onboarding.OnboardingActivity
import com.torsarix.homewifi.ui.share_wifi.ShareWifiActivity
import com.torsarix.homewifi.ui.share_wifi.ShareWifiFragment
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.ShareGuestWifiFragment
import com.torsarix.homewifi.ui.share_wifi.main_wifi.ShareMainWifiFragment
import com.torsarix.homewifi.ui.speedtest.history.SpeedTestHistoryActivity
import com.torsarix.homewifi.ui.speedtest.loading.SpeedTestLoadingActivity
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.totem.sdk.TotemSdk

import dagger.Component

/**
 * The application graph. The provision methods expose its bindings to the components that depend
 * on it (LoginComponent, MainComponent, GuestNewSignalComponent).
 */
@PerApplication
@Component(modules = [ApplicationModule::class, ViewModelModule::class])
interface ApplicationComponent {

    /**
     * Returns the Application object itself, the same instance as the graph's Application binding.
     */
    fun provideContext(): Context

    fun providePrefs(): SharedPreferences

    fun provideSettingsManager(): SettingsManager

    fun provideDatabase(): AppDatabase

    fun provideTotemSdk(): TotemSdk

    /**
     * Application-scoped, so every call returns the one mapper this component holds.
     */
    fun provideGuestWifiEntityMapper(): GuestWifiEntityMapper

    fun provideMainWifiEntityMapper(): MainWifiEntityMapper

    fun provideMainWifiMapper(): MainWifiMapper

    fun provideStationEntityMapper(): StationEntityMapper

    /**
     * ChildrenEditActivity receives this by field injection and passes it to ViewModelProviders.
     */
    fun provideViewModelFactory(): ViewModelProvider.Factory

    fun provideNetworkDevice(): NetworkDevice

    /**
     * Dagger matches provision methods by return type only, so the get prefix behaves the same as
     * provide.
     */
    fun getSpeedTestEntityMapper(): SpeedTestEntityMapper

    fun provideDiagnosticMapper(): DiagnosticMapper

    /**
     * StationProfileMapper, StationProfileEntityMapper and WifiPointMapper from ApplicationModule
     * have no method here, so dependent components cannot inject those three.
     */
    fun provideIFaceMapper(): IFaceMapper

    /**
     * Exposes the interface type; the instance is the HomeWifiRepositoryImpl that
     * ApplicationModule builds once per component.
     */
    fun getHomeWifiRepository(): HomeWifiRepository

    /**
     * Members injection works on the declared parameter type: fields declared only in a subclass
     * of the passed type are left unset.
     */
    fun inject(applicationService: HomeWifiInstanceIdService)

    fun inject(applicationService: AllowOrDeclineStationService)

    fun inject(activity: ClaimActivity)

    fun inject(activity: OnboardingActivity)

    fun inject(shareMainWifiFragment: ShareMainWifiFragment)

    fun inject(shareGuestWifiFragment: ShareGuestWifiFragment)

    fun inject(homeFragment: HomeFragment)

    fun inject(networkFragment: NetworkFragment)

    fun inject(activity: NetworkDeviceListActivity)

    fun inject(activity: NetworkDeviceDetailActivity)

    fun inject(activity: NetworkWifiPointDetailActivity)

    fun inject(activity: ShareWifiActivity)

    fun inject(shareWifiFragment: ShareWifiFragment)

    fun inject(activity: NetworkWifiPointsListActivity)

    fun inject(childrenFragment: ChildrenFragment)

    fun inject(diagnosticsFragment: DiagnosticsFragment)

    fun inject(speedTestLoadingActivity: SpeedTestLoadingActivity)

    fun inject(speedTestHistoryActivity: SpeedTestHistoryActivity)

    fun inject(internetDetailsActivity: InternetDetailsActivity)

    fun inject(diagnosisReportActivity: DiagnosisReportActivity)

    fun inject(newDiagnosisActivity: NewDiagnosisActivity)

    fun inject(unregisteredDevicesActivity: UnregisteredDevicesActivity)

    fun inject(childrenEditActivity: ChildrenEditActivity)
}
