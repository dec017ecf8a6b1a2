/*
 * Passes the MainContract.View given at construction into MainComponent as an activity-scoped
 * binding.
 */
package com.torsarix.homewifi.di.modules

import com.torsarix.homewifi.di.scopes.PerActivity
import com.torsarix.homewifi.ui.MainContract

import dagger.Module
import dagger.Provides

@Module
class MainModule(private val view: MainContract.View) {

    @Provides
    @PerActivity
    fun provideMainView(): MainContract.View = view
}
