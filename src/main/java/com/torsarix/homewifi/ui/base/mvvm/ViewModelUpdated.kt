/*
 * A state carrying changed data: the same shape as success, but a distinct type.
 */
package com.torsarix.homewifi.ui.base.mvvm

data class ViewModelUpdated<out T>(val data: T) : ViewModelState()
