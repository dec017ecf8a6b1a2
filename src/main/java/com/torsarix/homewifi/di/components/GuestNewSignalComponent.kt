/*
 * Activity-scoped graph for GuestNewSignalActivity that combines GuestNewSignalModule's view with
 * the bindings ApplicationComponent's provision methods expose.
 */
package com.torsarix.homewifi.di.components

import com.torsarix.homewifi.di.modules.GuestNewSignalModule
import com.torsarix.homewifi.di.scopes.PerActivity
import com.torsarix.homewifi.ui.share_wifi.guest_wifi.new_signal.GuestNewSignalActivity

import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [GuestNewSignalModule::class])
interface GuestNewSignalComponent {

    fun inject(activity: GuestNewSignalActivity)
}
