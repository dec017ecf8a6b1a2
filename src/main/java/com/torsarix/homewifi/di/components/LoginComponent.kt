/*
 * Activity-scoped graph that injects LoginActivity, building its presenter from LoginModule and
 * ApplicationComponent's exposed bindings.
 */
package com.torsarix.homewifi.di.components

import com.torsarix.homewifi.di.modules.LoginModule
import com.torsarix.homewifi.di.scopes.PerActivity
import com.torsarix.homewifi.ui.login.LoginActivity

import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [LoginModule::class])
interface LoginComponent {

    fun inject(activity: LoginActivity)
}
