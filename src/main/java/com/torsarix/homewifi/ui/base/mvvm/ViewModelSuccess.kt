/*
 * A state carrying loaded data; it is covariant, so subtype payloads fit.
 */
package com.torsarix.homewifi.ui.base.mvvm

data class ViewModelSuccess<out T>(val data: T) : ViewModelState()
