/*
 * Serves ViewModelProviders by looking up the requested class in an injected map of providers and
 * returning that provider's product cast to T.
 */
package com.torsarix.homewifi.di.modules

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.torsarix.homewifi.di.scopes.PerApplication

import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds each ViewModel with the provider bound to its class in ViewModelModule.
 */
@PerApplication
class DaggerViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup uses the exact class, so an unbound class or a subclass of a bound one throws
        // IllegalArgumentException.
        val creator = creators[modelClass] ?: throw IllegalArgumentException("Unknown ViewModel class $modelClass")
        return creator.get() as T
    }
}
