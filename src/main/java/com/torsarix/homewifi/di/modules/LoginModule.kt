/*
 * Builds the activity-scoped LoginPresenter for LoginComponent from the view given at construction
 * and from application bindings. Both repository parameters resolve to the same HomeWifiRepository
 * binding, so the presenter receives one application-scoped instance twice.
 */
package com.torsarix.homewifi.di.modules

import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.di.scopes.PerActivity
import com.torsarix.homewifi.ui.login.LoginContract
import com.torsarix.homewifi.ui.login.LoginPresenter
import com.torsarix.homewifi.util.SettingsManager

import dagger.Module
import dagger.Provides

@Module
class LoginModule(private val view: LoginContract.View) {

    @Provides
    @PerActivity
    fun providePresenter(
        homeWifiRepository: HomeWifiRepository,
        settingsManager: SettingsManager,
        homeWifiRepositoryImpl: HomeWifiRepository
    ): LoginPresenter = LoginPresenter(view, homeWifiRepository, settingsManager, homeWifiRepositoryImpl)
}
