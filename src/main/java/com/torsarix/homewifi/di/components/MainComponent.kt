/*
 * Activity-scoped graph that injects MainActivity from MainModule's view plus
 * ApplicationComponent's exposed bindings.
 */
package com.torsarix.homewifi.di.components

import com.torsarix.homewifi.di.modules.MainModule
import com.torsarix.homewifi.di.scopes.PerActivity
import com.torsarix.homewifi.ui.MainActivity

import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [MainModule::class])
interface MainComponent {

    fun inject(activity: MainActivity)
}
