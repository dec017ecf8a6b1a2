/*
 * Shows the devices that diagnostics reports as unregistered, lets the user edit each one's name
 * and type, and swaps the skip and continue buttons by how many remain. On each resume it
 * subscribes to three view model streams, then asks for the list. Each list event goes through
 * updateView, which fills the adapter and header. Tapping a row loads that station into
 * deviceDetailViewModel and opens the edit dialog. Its callback saves the change, the
 * name-and-type event closes the dialog, and the device event requests the list again. All
 * subscriptions live only from onResume to onPause.
 */
package com.torsarix.homewifi.ui.diagnostics

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.network.NetworkListAdapter
import com.torsarix.homewifi.ui.network.device_detail.DeviceDetailViewModel
import com.torsarix.homewifi.ui.network.device_detail.EditDeviceDialogFragment
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_unregistered_devices.*

import org.jetbrains.anko.startActivity

import timber.log.Timber

class UnregisteredDevicesActivity: BaseActivity(), EditDeviceDialogFragment.ActionsListener {

    lateinit var diagnosticsViewModel: DiagnosticsViewModel
    lateinit var deviceDetailViewModel: DeviceDetailViewModel
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private lateinit var compositeDisposable: CompositeDisposable

    lateinit var adapter: NetworkListAdapter

    @Inject
    lateinit var settingsManager: SettingsManager

    private var unregisteredDevices: List<StationEntity>? = null

    private var editDialog: EditDeviceDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as HomeWiFiApp).component.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unregistered_devices)
        setupToolbar(true)
        setTitle(R.string.menu_diagnostics)

        // Both view models come from the same factory and are scoped to this activity, so they
        // persist across configuration changes.
        diagnosticsViewModel = ViewModelProviders.of(this, viewModelProvider).get(DiagnosticsViewModel::class.java)
        deviceDetailViewModel = ViewModelProviders.of(this, viewModelProvider).get(DeviceDetailViewModel::class.java)

        buttonSkip.setOnClickListener{
            DevicesNotRegisteredFragment().show(supportFragmentManager, null)
        }

        buttonContinue.setOnClickListener{
            startActivity<NewDiagnosisActivity>()
            // Finishing drops this screen from the back stack once diagnosis moves on.
            finish()
        }

        setUpRecycler()
    }

    override fun onResume() {
        super.onResume()
        bindEvents()
        // Passes the last list received, which is null until the first update arrives.
        diagnosticsViewModel.getUnregisteredDevices(unregisteredDevices)
    }

    override fun onPause() {
        // Disposing clears all three subscriptions, so no event reaches the views while paused.
        compositeDisposable.dispose()
        super.onPause()
    }

    private fun bindEvents() {
        // A fresh container is needed on every resume, because a disposed CompositeDisposable
        // immediately disposes anything added to it.
        compositeDisposable = CompositeDisposable()

        // unregistered devices
        diagnosticsViewModel.unregisteredDevicesEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { updateView(it) })
                .addTo(compositeDisposable)

        // name and type of the device has been changed
        deviceDetailViewModel.nameAndTypeChangedEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    editDialog?.dismiss()
                    editDialog = null})
                .addTo(compositeDisposable)

        // A device update triggers a reload, so the list reflects the edited station.
        deviceDetailViewModel.deviceEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    Timber.i("deviceEvent - onNext, station: $it")
                    Timber.i("deviceEvent - onNext, profile: ${it.stationProfile}")
                    // get list of unregistered devices, including edited one
                    diagnosticsViewModel.getUnregisteredDevices(unregisteredDevices)
                })
                .addTo(compositeDisposable)
    }

    private fun setUpRecycler() {
        // EDIT mode routes each row click to openEditDevice instead of a detail screen.
        adapter = NetworkListAdapter(
                settingsManager,
                false,
                R.string.device_list_header_connected_recently,
                mode = NetworkListAdapter.Mode.EDIT,
                clickListener = {openEditDevice(it)})

        recyclerViewUnregisteredDevices.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerViewUnregisteredDevices.itemAnimator = DefaultItemAnimator()
        recyclerViewUnregisteredDevices.adapter = adapter
    }

    private fun openEditDevice(stationEntity: StationEntity) {
        // The station is set on the view model before the dialog opens, so the later
        // editNameAndType applies to this device.
        deviceDetailViewModel.setDeviceFromParam(stationEntity)

        editDialog = EditDeviceDialogFragment.newInstance(
                stationEntity.stationProfile?.name ?: "",
                stationEntity.stationProfile?.type)

        // The reference is kept so the name-and-type handler can dismiss this dialog and clear it.
        editDialog?.show(fragmentManager, "edit_device_dialog")
    }

    private fun updateView(info: DiagnosticsViewModel.UnregisteredDevices){
        // Kept so the next reload request receives the list currently on screen.
        unregisteredDevices = info.unregisteredDevices
        // update view
        adapter.swapExtenders(info.extenders)
        adapter.submitList(info.unregisteredDevices)

        // The count both picks the plural form and fills the text; with 1, the singular form shows
        // "1".
        textViewUnregisteredDevices.text = resources
                .getQuantityString(
                        R.plurals.diagnostics_unregistered_title,
                        info.numOfUnregisteredDevicesNow,
                        info.numOfUnregisteredDevicesNow)

        // Continue appears only when no unregistered devices remain; otherwise the user can only
        // skip.
        if (info.numOfUnregisteredDevicesNow == 0){
            buttonSkip.gone()
            buttonContinue.visible()
        } else {
            buttonSkip.visible()
            buttonContinue.gone()
        }
    }

    override fun editNameAndType(selectedName: String, selectedType: StationProfileEntity.DeviceType) {
        // The outcome comes back through nameAndTypeChangedEvent and deviceEvent, not a return
        // value.
        deviceDetailViewModel.changeNameAndType(selectedName, selectedType)
    }
}
