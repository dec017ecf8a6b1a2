/*
 * Shows the home network screen: a header message, three online/offline indicators, and the Wi-Fi
 * point and device counts, with rows that open the speed test history, device list and Wi-Fi point
 * list. Click handlers are bound once in onActivityCreated, after the view exists and the
 * NetworkViewModel is obtained. Each onResume subscribes to the view model's three PublishSubjects
 * and then starts the status check. Each onPause disposes those subscriptions and clears the view
 * model's own work, so nothing updates the view while the fragment is paused.
 */
package com.torsarix.homewifi.ui.network

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.ui.network.device_list.NetworkDeviceListActivity
import com.torsarix.homewifi.ui.network.extender_list.NetworkWifiPointsListActivity
import com.torsarix.homewifi.ui.speedtest.history.SpeedTestHistoryActivity
import com.torsarix.homewifi.util.BaseFragment
import com.torsarix.homewifi.util.SettingsManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import org.jetbrains.anko.support.v4.startActivity
import com.torsarix.homewifi.util.requireView

class NetworkFragment : BaseFragment() {

    /**
     * Factory supplied by the app component in inject(); it must be set before onActivityCreated
     * asks ViewModelProviders for the view model.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var networkViewModel: NetworkViewModel

    @Inject
    lateinit var settingsManager: SettingsManager

    /**
     * Recreated in every bindEvents call, because a disposed CompositeDisposable disposes anything
     * added to it later and so cannot be reused after onPause.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * Injection runs before super.onAttach, so the injected fields are set before any later
     * lifecycle step reads them.
     */
    override fun onAttach(context: Context?) {
        inject()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_network, container, false)
    }

    /**
     * Runs after onCreateView, so requireView() in bindActions finds the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        appBar.setTitle(R.string.menu_network)
        networkViewModel = ViewModelProviders.of(this, viewModelProvider).get(NetworkViewModel::class.java)
        bindActions()
    }

    fun inject() {
        (activity?.application as HomeWiFiApp).component.inject(this)
    }

    /**
     * Each row is found by id in the inflated fragment_network layout and opens its own activity;
     * the speed test history row uses Anko's startActivity.
     */
    private fun bindActions() {
        requireView().findViewById<LinearLayout>(R.id.network_network).setOnClickListener { _ ->
            startActivity<SpeedTestHistoryActivity>()
        }

        requireView().findViewById<LinearLayout>(R.id.network_devices).setOnClickListener { _ -> openDeviceList() }
        requireView().findViewById<LinearLayout>(R.id.network_wifi_points).setOnClickListener { _ -> openWifiPointList() }
    }

    override fun onResume() {
        super.onResume()
        // Subscribing before checkCapStatus matters: PublishSubject does not replay, so any value
        // emitted before these subscriptions exist would be lost.
        bindEvents()
        // Index 1 is the position of this screen in MainActivity's menu.
        mainActivity.markMenuSelected(1)
        networkViewModel.checkCapStatus()
    }

    override fun onPause() {
        unbindEvents()
        super.onPause()
    }

    private fun bindEvents() {
        // Each subject is observed on the main thread, because the handlers change views.
        compositeDisposable = CompositeDisposable()

        networkViewModel.isOnline
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = this::isOnline
                ).addTo(compositeDisposable)

        networkViewModel.wifiPointsCount
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = this::onWifiPointsLoaded
                ).addTo(compositeDisposable)

        networkViewModel.devicesCount
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = this::onDevicesLoaded
                ).addTo(compositeDisposable)
    }

    /**
     * Disposing first stops view updates, then clear() stops the polling and member requests
     * started by checkCapStatus; onResume starts both again.
     */
    private fun unbindEvents() {
        compositeDisposable.dispose()
        networkViewModel.clear()
    }

    /**
     * The header text and all three indicators switch together on the same flag: offline drawables
     * when false, online drawables when true.
     */
    fun isOnline(isOnline: Boolean) {
        requireView().findViewById<TextView>(R.id.networkHeaderMessage)?.text = if(isOnline) getString(R.string.network_totem_is_connected) else getString(R.string.network_is_offline)
        if (!isOnline) {
            requireView().findViewById<View>(R.id.internetOnline).setBackgroundResource(R.drawable.offline)
            requireView().findViewById<View>(R.id.wifiPointsOnline).setBackgroundResource(R.drawable.offline)
            requireView().findViewById<View>(R.id.devicesOnline).setBackgroundResource(R.drawable.offline)
        } else {
            requireView().findViewById<View>(R.id.internetOnline).setBackgroundResource(R.drawable.online)
            requireView().findViewById<View>(R.id.wifiPointsOnline).setBackgroundResource(R.drawable.online)
            requireView().findViewById<View>(R.id.devicesOnline).setBackgroundResource(R.drawable.online)
        }
    }

    /**
     * The count is formatted into the network_devices_group string resource.
     */
    fun onDevicesLoaded(devicesCount: Int) {
        requireView().findViewById<TextView>(R.id.networkDevicesTitle)?.text = getString(R.string.network_devices_group, devicesCount)
    }

    fun onWifiPointsLoaded(wifiPointsCount: Int) {
        requireView().findViewById<TextView>(R.id.networkWifiPointsTitle)?.text = getString(R.string.network_wifi_points_group, wifiPointsCount)
    }

    private fun openDeviceList() {
        startActivity(Intent(activity!!, NetworkDeviceListActivity::class.java))
    }

    private fun openWifiPointList() {
        startActivity(Intent(activity!!, NetworkWifiPointsListActivity::class.java))
    }

    /**
     * Casts the host activity, so this fragment assumes it is hosted by MainActivity.
     */
    private val mainActivity: MainActivity
        get() = activity as MainActivity
}
