/*
 * A failure state in the sealed view-model states, carrying an integer code.
 */
package com.torsarix.homewifi.ui.base.mvvm

data class ViewModelError(val error: Int) : ViewModelState()
