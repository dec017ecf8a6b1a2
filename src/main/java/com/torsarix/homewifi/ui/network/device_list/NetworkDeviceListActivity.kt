/*
 * Shows a list of network stations whose data comes from the view model's devicesEvent stream.
 * onCreate injects dependencies, gets the view model and builds the recycler and adapter. onResume
 * subscribes to the stream and requests station profiles, and onPause disposes that subscription.
 * Each emitted list first updates the adapter's extenders and then replaces the adapter's rows.
 * refresh() asks the view model to reload devices, and tapping a row opens the device's detail
 * screen.
 */
package com.torsarix.homewifi.ui.network.device_list

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.network.NetworkListAdapter
import com.torsarix.homewifi.util.AutoRefreshActivity
import com.torsarix.homewifi.util.HeaderItemDecoration
import com.torsarix.homewifi.util.Navigator
import com.torsarix.homewifi.util.SettingsManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_network_device_list.*

import javax.inject.Inject

class NetworkDeviceListActivity : AutoRefreshActivity() {
	@Inject
	lateinit var settingsManager: SettingsManager

	lateinit var adapter: NetworkListAdapter

	@Inject
	lateinit var viewModelProvider: ViewModelProvider.Factory
	lateinit var devicesListViewModel: NetworkDevicesListViewModel
	lateinit var compositeDisposable: CompositeDisposable

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection must run first: setUp() reads the lateinit settingsManager and
		// viewModelProvider, which would throw if still unset.
		inject()
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_network_device_list)
		setupToolbar(true)
		setTitle(R.string.device_list_title)

		setUp()
	}

	private fun inject() {
		(application as HomeWiFiApp).component.inject(this)
	}

	private fun setUp() {
		devicesListViewModel = ViewModelProviders.of(this, viewModelProvider)[NetworkDevicesListViewModel::class.java]

		setUpRecycler()
	}

	private fun bindEvents() {
		// A fresh CompositeDisposable is made on every bind because a disposed one drops anything
		// added to it later, so each onPause disposes exactly the one made by the matching
		// onResume.
		compositeDisposable = CompositeDisposable()

		devicesListViewModel.devicesEvent
			.subscribeOn(Schedulers.computation())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(onNext = { onDevicesLoaded(it) })
			.addTo(compositeDisposable)
	}

	private fun unbindEvents() {
		compositeDisposable.dispose()
	}

	private fun setUpRecycler() {
		adapter = NetworkListAdapter(
			settingsManager,
			true, R.string.device_list_header_connected_recently,
			NetworkListAdapter.Mode.SPEED
		) {
			openDeviceDetail(it)
		}

		devicesListRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
		// With no item animator, rows are not animated when a new list replaces the old one.
		devicesListRecycler.itemAnimator = null
		devicesListRecycler.addItemDecoration(HeaderItemDecoration(devicesListRecycler, adapter))
		devicesListRecycler.adapter = adapter
	}

	private fun onDevicesLoaded(devices: List<StationEntity>) {
		// Extenders are swapped before the list is submitted, so rows bound from the new list see
		// the current extenders.
		adapter.swapExtenders(devicesListViewModel.extenders)
		adapter.submitList(devices)
	}

	override fun refresh() {
		devicesListViewModel.loadDevices()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The toolbar's Up arrow behaves the same as the back button.
		if (item.itemId == android.R.id.home) {
			onBackPressed()
			return true
		}

		return super.onOptionsItemSelected(item)
	}

	override fun onResume() {
		// The subscription exists before profiles are requested.
		bindEvents()
		devicesListViewModel.loadStationProfiles()
		super.onResume()
	}

	override fun onPause() {
		unbindEvents()
		super.onPause()
	}

	private fun openDeviceDetail(device: StationEntity) {
		// The parent is resolved when the row is tapped, from the view model's current extenders
		// and the settings' capAlias.
		Navigator.goToDeviceDetail(this, device, device.getParentOfDevice(this, devicesListViewModel.extenders, settingsManager.capAlias))
	}
}
