/*
 * Hands the GuestNewSignalContract.View given at construction to GuestNewSignalComponent for the
 * activity's scope.
 */
package com.torsarix.homewifi.di.modules

import com.torsarix.homewifi.di.scopes.PerActivity
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal.GuestNewSignalContract

import dagger.Module
import dagger.Provides

@Module
class GuestNewSignalModule(private val view: GuestNewSignalContract.View) {

    @Provides
    @PerActivity
    fun getNewSignalView(): GuestNewSignalContract.View = view
}
