/*
 * Registers each screen's ViewModel class in a Dagger multibound map, so one injected map can hand
 * out any of them by class. Every abstract method below contributes one entry: IntoMap adds it,
 * ViewModelKey supplies the key, and Binds tells Dagger to use the parameter's own binding as the
 * ViewModel value without a factory body. Adding a screen means adding one more such method with a
 * new key, and whatever reads the map needs no change.
 */
package com.torsarix.homewifi.di.modules

import android.arch.lifecycle.ViewModel

import com.torsarix.homewifi.ui.children.ChildrenViewModel
import com.torsarix.homewifi.ui.claim.ClaimViewModel
import com.torsarix.homewifi.ui.diagnostics.DiagnosticsViewModel
import com.torsarix.homewifi.ui.home.HomeViewModel
import com.torsarix.homewifi.ui.network.NetworkViewModel
import com.torsarix.homewifi.ui.network.device_detail.DeviceDetailViewModel
import com.torsarix.homewifi.ui.network.device_list.NetworkDevicesListViewModel
import com.torsarix.homewifi.ui.network.extender_list.NetworkWifiPointsViewModel
import com.torsarix.homewifi.ui.network.internet_details.InternetDetailsViewModel
import com.torsarix.homewifi.ui.network.wifi_point_detail.WifiPointDetailViewModel
import com.torsarix.homewifi.ui.onboarding.OnboardingViewModel
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.ShareGuestWifiViewModel
import com.torsarix.homewifi.ui.share_wifi.main_wifi.ShareMainWifiViewModel
import com.torsarix.homewifi.ui.speedtest.history.SpeedTestHistoryViewModel
import com.torsarix.homewifi.ui.speedtest.loading.SpeedTestLoadingViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Kept abstract because Dagger requires Binds methods to be abstract and generates their
 * implementation; app code never calls these methods, which is why unused warnings are suppressed.
 */
@Module
@Suppress("unused")
abstract class ViewModelModule {

    /**
     * Dagger must be able to build each parameter type elsewhere in the graph, or code generation
     * fails; the method name plays no part in lookup, only the key does.
     */
    @Binds
    @IntoMap
    @ViewModelKey(OnboardingViewModel :: class)
    abstract fun bindOnboardingViewModel(onboardingViewModel: OnboardingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeViewModel :: class)
    abstract fun bindHomeViewModel(homeViewModel: HomeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NetworkViewModel :: class)
    abstract fun bindNetworkViewModel(networkViewModel: NetworkViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NetworkDevicesListViewModel :: class)
    abstract fun bindNetworkDevicesListViewModel(networkDevicesListViewModel: NetworkDevicesListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DeviceDetailViewModel :: class)
    abstract fun bindDeviceDetailViewModel(deviceDetailViewModel: DeviceDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChildrenViewModel :: class)
    abstract fun bindChildrenViewModel(childrenViewModel: ChildrenViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DiagnosticsViewModel :: class)
    abstract fun bindDiagnosticsViewModel(diagnosticsViewModel: DiagnosticsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ClaimViewModel :: class)
    abstract fun bindClaimViewModel(claimViewModel: ClaimViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InternetDetailsViewModel :: class)
    abstract fun bindInternetDetailsViewModel(internetDetailsViewModel: InternetDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ShareGuestWifiViewModel :: class)
    abstract fun bindShareGuestWifi(shareGuestWifiViewModel: ShareGuestWifiViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ShareMainWifiViewModel :: class)
    abstract fun bindShareMainWifi(shareMainWifiViewModel: ShareMainWifiViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SpeedTestHistoryViewModel :: class)
    abstract fun bindSpeedTestHistoryViewModel(speedTestHistoryViewModel: SpeedTestHistoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SpeedTestLoadingViewModel :: class)
    abstract fun bindSpeedTestLoadingViewModel(speedTestLoadingViewModel: SpeedTestLoadingViewModel): ViewModel

    /**
     * Keys must be unique across all contributions: binding a class that already has an entry
     * here, such as NetworkViewModel, makes Dagger reject the graph at compile time instead of
     * replacing the earlier entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(NetworkWifiPointsViewModel :: class)
    abstract fun bindWifiPointsViewModel(wifiPointsViewModel: NetworkWifiPointsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WifiPointDetailViewModel :: class)
    abstract fun bindWifiPointDetailViewModel(wifiPointDetailViewModel: WifiPointDetailViewModel): ViewModel
}
