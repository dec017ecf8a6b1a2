/*
 * The sealed root of the view-model states, so a when over it can be exhaustive.
 */
package com.torsarix.homewifi.ui.base.mvvm

sealed class ViewModelState
