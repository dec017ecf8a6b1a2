/*
 * A state that tells observers whether loading is active, using one flag.
 */
package com.torsarix.homewifi.ui.base.mvvm

data class ViewModelLoading(val isLoading: Boolean) : ViewModelState()
