/*
 * Lists the user's main wifi entries and lets them share, edit, connect to or merge them. On
 * activity creation the fragment injects its view-model factory, wires the buttons and attaches
 * the list adapter. From resume to pause it subscribes to three view-model streams: state events,
 * the main wifi list and an applying-changes flag. It then asks the view model to load. Each
 * loaded list replaces the adapter items and toggles the buttons by entry count. A unify request
 * sets a flag so that the next successful list finishes the unify dialog.
 */
package com.torsarix.homewifi.ui.share_wifi.main_wifi

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import com.torsarix.homewifi.R
import com.torsarix.homewifi.common.LockedDialog
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.ui.base.mvvm.ViewModelError
import com.torsarix.homewifi.ui.base.mvvm.ViewModelLoading
import com.torsarix.homewifi.ui.base.mvvm.ViewModelState
import com.torsarix.homewifi.ui.base.mvvm.ViewModelSuccess
import com.torsarix.homewifi.ui.base.mvvm.ViewModelUpdated
import com.torsarix.homewifi.ui.share_wifi.ChangeMainWifiDialog
import com.torsarix.homewifi.ui.share_wifi.MainWifiListAdapter
import com.torsarix.homewifi.ui.share_wifi.ShareWifiDialog
import com.torsarix.homewifi.util.WifiUtils
import com.torsarix.homewifi.util.gone
import com.torsarix.homewifi.util.visible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ShareMainWifiFragment : Fragment() {
    @Inject lateinit var viewModelProvider: ViewModelProvider.Factory
    private lateinit var viewModel: ShareMainWifiViewModel

    lateinit var adapter: MainWifiListAdapter

    private var applyingChanges: Snackbar? = null

    /**
     * Assigned only by the unify button, which sets unifyInProgress right after, so handleMainWifi
     * reads it only once it exists.
     */
    lateinit var unifyNetworksDialog: UnifyNetworksDialog
    // Set while the unify dialog waits for the updated main wifi list
    var unifyInProgress: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_main_wifi, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // inject must precede the ViewModelProviders call because viewModelProvider is lateinit.
        // bind can run before viewModel is assigned, since its listeners read viewModel only when
        // clicked.
        inject()
        bind()

        viewModel = ViewModelProviders.of(this, viewModelProvider).get(ShareMainWifiViewModel::class.java)

                // Tapping a list entry opens the share dialog with that entry's ssid and password.
                adapter = MainWifiListAdapter({ wifi ->

                    ShareWifiDialog(activity!!, wifi.ssid, wifi.password).show()
                })

                // view is non-null here because onCreateView has already returned the inflated
                // layout.
                val recyclerView = view!!.findViewById<RecyclerView>(R.id.mainWifiListRecycler)
                recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                recyclerView.adapter = adapter

    }

    private fun inject() {
        (activity!!.application as HomeWiFiApp).component.inject(this)
    }

    private fun bind() {
        view!!.findViewById<Button>(R.id.shareMainWifiEditButton).setOnClickListener {
            ChangeMainWifiAlertDialog.show(activity!!) {
                if (it) openChangeMainWifi()
            }
        }

        view!!.findViewById<Button>(R.id.connectToMainWifi).setOnClickListener {
            // Uses the first entry; this button is made visible only when the loaded list holds
            // exactly one entry.
            viewModel.getMainWifi()?.let{
                val message = String.format(getString(R.string.global_connecting_to), it.first().ssid)
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()

                // The connection attempt is handed to enableWifi as its callback rather than run
                // directly.
                WifiUtils.enableWifi(activity!!) {
                    WifiUtils.connectToWifi(activity!!, it.first().ssid , it.first().password)
                }
            }
        }

        view!!.findViewById<Button>(R.id.buttonShareWifiUnify).setOnClickListener {

            viewModel.getMainWifi()?.let{
                unifyNetworksDialog = UnifyNetworksDialog(activity!!, it)
                // The network chosen in the dialog becomes the whole main wifi list, sent as a
                // single-element list.
                unifyNetworksDialog.show() { network ->
                    viewModel.updateMainWifi(listOf(network))
                }
                unifyInProgress = true
            }

        }
    }

    fun openChangeMainWifi() {
        // getMainWifi is forced non-null and its first entry edited; the edit button is shown only
        // for a one-entry list.
        ChangeMainWifiDialog.show(activity!!, viewModel.getMainWifi()!!.first()) {
            viewModel.updateMainWifi(listOf(it))
        }
    }

    override fun onResume() {
        super.onResume()
        bindEvents()
    }

    override fun onPause() {
        unbindEvents()
        super.onPause()
    }

    private lateinit var compositeDisposable: CompositeDisposable

    private fun bindEvents() {
        // A fresh composite is created on every resume because the previous one was disposed in
        // onPause and cannot be reused.
        compositeDisposable = CompositeDisposable()

        // Work is subscribed on the computation scheduler but observed on the main thread, so
        // handlers may touch views.
        viewModel.state.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { handleStateEvent(it) }
                .addTo(compositeDisposable)

        viewModel.mainWifi.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { onMainWifiLoaded(it) }
                .addTo(compositeDisposable)

        viewModel.applyingChanges.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy { showApplyingChanges(it) }
                .addTo(compositeDisposable)

        // Loading is requested only after all three subscriptions exist, so the resulting
        // emissions reach the handlers.
        viewModel.loadMainWifi()
    }

    private fun onMainWifiLoaded(mainWifi: List<MainWifiEntity>?) {
        mainWifi?.let {
            adapter.swapItems(it)
            // An empty list leaves the buttons unchanged. With two entries, edit and connect are
            // hidden and unify is shown.
            if(it.size == 1){
                view!!.findViewById<Button>(R.id.shareMainWifiEditButton).visible()
                view!!.findViewById<Button>(R.id.connectToMainWifi).visible()
                view!!.findViewById<Button>(R.id.buttonShareWifiUnify).gone()
            }else if(it.size >1){
                view!!.findViewById<Button>(R.id.shareMainWifiEditButton).gone()
                view!!.findViewById<Button>(R.id.connectToMainWifi).gone()
                view!!.findViewById<Button>(R.id.buttonShareWifiUnify).visible()
            }
        }
    }

    private fun unbindEvents() {
        // onPause always follows onResume, so the lateinit composite is initialized here.
        compositeDisposable.dispose()
    }

    private fun handleStateEvent(state: ViewModelState) {
        when (state) {
            is ViewModelLoading -> {
            }
            is ViewModelSuccess<*> -> {
                // Success data is treated as the main wifi list and also completes a pending
                // unify.
                handleMainWifi(state.data as List<MainWifiEntity>)
            }
            is ViewModelUpdated<*> -> showApplyingChanges(state.data as List<MainWifiEntity>)
            is ViewModelError -> {
                Toast.makeText(activity, state.error, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun handleMainWifi(mainWifi: List<MainWifiEntity>) {
        onMainWifiLoaded(mainWifi)

                if(unifyInProgress){
                    // After a unify, the first entry is the single network the user chose, so the
                    // success screen shows it.
                    unifyNetworksDialog.showSuccessScreen(mainWifi.first())
                    unifyInProgress = false
                }
    }

    private fun showApplyingChanges(mainWifi: List<MainWifiEntity>) {
        // The list is applied only from the locked dialog's callback.
        LockedDialog.showLimited(activity!!) {
            handleMainWifi(mainWifi)
        }
    }

    /**
     * Overload fed by the applyingChanges stream. It creates one indefinite snackbar lazily and
     * reuses it on later true values; false dismisses it if it exists.
     */
    private fun showApplyingChanges(loading: Boolean) {
        if (loading) {
            if (applyingChanges == null) {
                applyingChanges = Snackbar.make(
                        activity!!.findViewById(android.R.id.content),
                        R.string.share_main_wifi_applying_changes,
                        Snackbar.LENGTH_INDEFINITE
                )
            }
            applyingChanges?.show()
        } else {
            applyingChanges?.dismiss()
        }
    }
}
