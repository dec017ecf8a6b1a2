/*
 * Builds its ChildrenViewModel from the factory injected through the application component, and
 * feeds a list adapter whose pending check-box changes Save hands back to the view model.
 * Subscriptions to the view model's device list and state events exist only between onResume and
 * onPause, held in a CompositeDisposable that is recreated on each resume.
 */
package com.torsarix.homewifi.ui.children

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.HomeWiFiApp
import com.torsarix.homewifi.util.BaseActivity
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.SnackbarUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_children_edit.*

/**
 * Lists every device with a parental control check box. Save sends the changed profiles and closes
 * the screen once they are stored.
 */
class ChildrenEditActivity : BaseActivity() {

    @Inject
    lateinit var settingsManager: SettingsManager

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var viewModel: ChildrenViewModel
    lateinit var adapter: ChildrenEditAdapter
    private lateinit var compositeDisposable: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as HomeWiFiApp).component.inject(this)
        // super.onCreate runs only after inject has filled settingsManager and viewModelProvider.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_children_edit)
        setupToolbar(true)
        setTitle(R.string.menu_children)

        // Scoped to this activity, so the same view model survives configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelProvider).get(ChildrenViewModel::class.java)

        adapter = ChildrenEditAdapter()
        childrenEditDevices.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        childrenEditDevices.adapter = adapter

        childrenEditSave.setOnClickListener {
            // Stays disabled until a result arrives: Success closes the screen and Error enables
            // it again, so one tap sends one request.
            childrenEditSave.isEnabled = false
            viewModel.editParentalControl(adapter.parentalPendingActions)
        }
    }

    override fun onResume() {
        super.onResume()
        bindEvents()
        // Subscriptions are bound before the fetch starts, and the fetch repeats on every resume.
        viewModel.fetchMembersToEdit()
    }

    override fun onPause() {
        // A disposed CompositeDisposable immediately disposes anything added later, so bindEvents
        // creates a new one on each resume.
        compositeDisposable.dispose()
        super.onPause()
    }

    private fun bindEvents() {
        compositeDisposable = CompositeDisposable()

        // Results are observed on the main thread because the adapter and views may only be
        // touched there.
        viewModel.devices
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { adapter.submitList(it) })
                .addTo(compositeDisposable)

        viewModel.stateEvent
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { state ->
                    when (state) {
                        is ChildrenViewModel.ChildrenState.Success -> finish()
                        is ChildrenViewModel.ChildrenState.Error -> {
                            childrenEditSave.isEnabled = true
                            SnackbarUtils.errorSnackbar(this, state.errorRes, 4000L)
                        }
                        else -> {
                        }
                    }
                })
                .addTo(compositeDisposable)
    }
}
