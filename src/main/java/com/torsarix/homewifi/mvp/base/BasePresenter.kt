/*
 * Presenter contract with a single teardown hook, onDestroy, for releasing held resources.
 */
package com.torsarix.homewifi.mvp.base

interface BasePresenter {

    fun onDestroy()
}
