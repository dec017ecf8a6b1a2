/*
 * Shows the diagnosis history screen and decides where its new-diagnosis button leads.
 * Dependencies are injected on attach, and the view model is fetched once the activity exists. On
 * each resume the fragment subscribes to two view model streams and only then asks the view model
 * for history and unregistered devices. On pause those subscriptions are disposed. History events
 * switch between the history list and an empty-state layout, while unregistered-device events pick
 * the activity the button opens.
 */
package com.torsarix.homewifi.ui.diagnostics

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.MainActivity
import com.torsarix.homewifi.util.BaseFragment
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_diagnostics.view.*

import org.jetbrains.anko.support.v4.startActivity

import timber.log.Timber

class DiagnosticsFragment: BaseFragment()  {

    @Inject lateinit var settingsManager: SettingsManager
    @Inject lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Assigned in onActivityCreated, so onResume and bindEvents depend on that callback having run
     * first.
     */
    lateinit var viewModel: DiagnosticsViewModel

    /**
     * A fresh instance is built in every bindEvents call because onPause disposes the previous
     * one, and a disposed CompositeDisposable cannot hold new subscriptions.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * Injects before super.onAttach so settingsManager and viewModelProvider are set before any
     * later callback uses them; the cast throws if the activity is absent or its application is
     * not a HomeWiFiApp.
     */
    override fun onAttach(context: Context?) {
        (activity?.application as HomeWiFiApp).component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_diagnostics, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Timber.i("DiagnosticsFragment - onActivityCreated()")
        super.onActivityCreated(savedInstanceState)
        appBar.setTitle(R.string.menu_diagnostics)
        viewModel = ViewModelProviders.of(this, viewModelProvider).get(DiagnosticsViewModel::class.java)
        view!!.recyclerViewDiagnostics.setHasFixedSize(true)
        view!!.recyclerViewDiagnostics.layoutManager = LinearLayoutManager(activity)
        // Both layouts start hidden until the first diagnosesEvent decides which one to show.
        view!!.layoutDiagnosisHistory.gone()
        view!!.layoutNoTestDone.gone()
    }

    /**
     * bindEvents runs before the two view model requests so that the subscriptions already exist
     * when those requests are made.
     */
    override fun onResume() {
        super.onResume()
        Timber.i("DiagnosticsFragment - onResume()")
        // Mark selected menu item
        (activity as MainActivity).markMenuSelected(2)
        // Event binding
        bindEvents()
        // Get diagnosis status
        viewModel.getHistory()
        viewModel.getUnregisteredDevices(null)
    }

    override fun onPause() {
        Timber.i("DiagnosticsFragment - onPause()")
        // Ends both subscriptions so that no view updates happen while the fragment is paused; the
        // next onResume subscribes again.
        compositeDisposable.dispose()
        super.onPause()
    }

    private fun bindEvents() {
        compositeDisposable = CompositeDisposable()
        // An empty list shows the no-test layout; otherwise the history layout is shown and a new
        // adapter is built from that list on every emission.
        viewModel.diagnosesEvent
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    if (it.isEmpty()) {
                        Timber.i("diagnosesEvent - layoutNoTestDone")
                        view!!.layoutDiagnosisHistory.gone()
                        view!!.layoutNoTestDone.visible()
                    } else {
                        Timber.i("diagnosesEvent - layoutDiagnosisHistory")
                        view!!.layoutDiagnosisHistory.visible()
                        view!!.layoutNoTestDone.gone()
                        view!!.recyclerViewDiagnostics.adapter = DiagnosisHistoryAdapter(it, settingsManager)
                    }
                }
            )
            .addTo(compositeDisposable)
        // Are there unrecognized devices?
        viewModel.unregisteredDevicesEvent
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    if (it.unregisteredDevices.isEmpty()) {
                        // The click listener is replaced on each emission, so the latest device
                        // list decides the target. An empty list opens NewDiagnosisActivity; any
                        // unregistered device routes to UnregisteredDevicesActivity first.
                        view!!.buttonNewDiagnosis.setOnClickListener {
                            startActivity<NewDiagnosisActivity>()
                        }
                    } else {
                        view!!.buttonNewDiagnosis.setOnClickListener {
                            startActivity<UnregisteredDevicesActivity>()
                        }
                    }
                }
            )
            .addTo(compositeDisposable)
    }
}
