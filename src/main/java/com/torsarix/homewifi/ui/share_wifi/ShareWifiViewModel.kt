/*
 * Declares an injectable view model for the share screen that holds only its constructor's
 * repository.
 */
package com.torsarix.homewifi.ui.share_wifi

import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel

import javax.inject.Inject

class ShareWifiViewModel @Inject constructor(val repositoryImpl: HomeWifiRepository): BaseViewModel()
