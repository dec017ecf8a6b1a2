/*
 * Shows the wifi points (extenders) for the stored mac and lets the user open one or start
 * onboarding to add another. onCreate injects dependencies, inflates the layout, and builds the
 * view model and a NetworkListAdapter. It then wires the add button and two LiveData observers
 * from NetworkWifiPointsViewModel. Each onResume asks the view model to load again. The adapter
 * receives the filtered extender list through submitList and the full member list through
 * swapMembers.
 */
package com.torsarix.homewifi.ui.network.extender_list

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.network.NetworkListAdapter
import com.torsarix.homewifi.ui.network.wifi_point_detail.NetworkWifiPointDetailActivity
import com.torsarix.homewifi.ui.onboarding.OnboardingActivity
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.nonNullObserve
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_network_extender_list.*

import org.jetbrains.anko.startActivity

import timber.log.Timber

class NetworkWifiPointsListActivity: BaseActivity() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var settingsManager: SettingsManager

    lateinit var adapter: NetworkListAdapter
    lateinit var networkWifiPointsViewModel: NetworkWifiPointsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and everything else, so viewModelProvider and
        // settingsManager are set before setUp reads them.
        inject()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_network_extender_list)
        setupToolbar(true)
        setTitle(R.string.network_wifi_points)

        // setUp must come before bindEvents, because bindEvents reads the lateinit view model and
        // adapter and would throw if they were still unset.
        setUp()
        bindActions()
        bindEvents()
    }

    private fun inject() {
        (application as HomeWiFiApp).component.inject(this)
    }

    private fun setUp() {
        networkWifiPointsViewModel = ViewModelProviders.of(this, viewModelProvider)
            .get(NetworkWifiPointsViewModel::class.java)
        setUpRecycler()
    }

    private fun setUpRecycler() {
        adapter = NetworkListAdapter(
            settingsManager = settingsManager,
            shouldHaveHeader = false,
            connectedDevicesStringId = R.string.device_list_header_connected_recently,
            mode = NetworkListAdapter.Mode.SPEED,
            clickListener = ::openExtenderDetail
        )

        wifiPointListRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // With the animator null, row changes from submitList and swapMembers show without item
        // animations.
        wifiPointListRecycler.itemAnimator = null
        wifiPointListRecycler.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divider)
                .build()
        )
        wifiPointListRecycler.adapter = adapter
    }

    private fun bindEvents() {
        // Extender lists go through submitList, while the full member list reaches the adapter
        // through swapMembers below.
        networkWifiPointsViewModel.wifiPointsEvent.nonNullObserve(this, ::onWifiPointsLoaded)
        networkWifiPointsViewModel.membersEvent.nonNullObserve(this) {
            adapter.swapMembers(it)
        }
    }

    private fun bindActions() {
        addExtenderButton.setOnClickListener {
            openOnboarding()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The toolbar's up arrow behaves like the back button.
            item.itemId == android.R.id.home -> {
                onBackPressed()
                true
            } else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the list each time the user returns, for
        // example from onboarding or a detail screen.
        networkWifiPointsViewModel.loadStationProfiles()
    }

    private fun onWifiPointsLoaded(stations: List<StationEntity>) {
        Timber.d("$stations")
        adapter.submitList(stations)
    }

    private fun openExtenderDetail(extender: StationEntity) {
        // The wifi point and the station profile are passed as separate extras next to the whole
        // entity, and wifiPoint may be null.
        startActivity<NetworkWifiPointDetailActivity>(
            "param_wifi_point" to extender,
            "param_wifi_point_info" to extender.wifiPoint,
            "param_wifi_point_profile" to extender.stationProfile
        )
    }

    private fun openOnboarding() {
        startActivity<OnboardingActivity>()
    }
}
