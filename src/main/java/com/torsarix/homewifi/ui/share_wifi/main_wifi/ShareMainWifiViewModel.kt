/*
 * Loads and updates the device's main Wi-Fi list through the repository, keyed by the MAC stored
 * in settings. Each call starts an Rx chain that works on the io scheduler and reports back on the
 * Android main thread. Results leave through three PublishSubjects, while mainWifiEntities keeps
 * the last list for callers that subscribe late. Each subscription is added to the base class's
 * disposables.
 */
package com.torsarix.homewifi.ui.share_wifi.main_wifi

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.ui.base.mvvm.ViewModelError
import com.torsarix.homewifi.ui.base.mvvm.ViewModelLoading
import com.torsarix.homewifi.ui.base.mvvm.ViewModelState
import com.torsarix.homewifi.ui.base.mvvm.ViewModelUpdated
import com.torsarix.homewifi.util.ApiErrors
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.rx.retryWithDelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ShareMainWifiViewModel @Inject constructor(private val homeWifiRepositoryImpl: HomeWifiRepository,
                                                 private val settingsManager: SettingsManager) : BaseViewModel() {

    /**
     * Passed with TimeUnit.SECONDS, so 7 means seven seconds between retries.
     */
    private val DEFAULT_DELAY: Long = 7
    private val DEFAULT_ERROR_RETRIES = 26

    /**
     * Being a PublishSubject, it replays nothing, so observers must subscribe before a load or
     * update starts or they miss its loading, error and updated events.
     */
    val state: PublishSubject<ViewModelState> = PublishSubject.create()

    /**
     * Holds the last list the server returned or accepted; it stays null until a load succeeds.
     */
    var mainWifiEntities: List<MainWifiEntity>? = null
    val mainWifi: PublishSubject<List<MainWifiEntity>> = PublishSubject.create()
    val applyingChanges: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * A failed load is only logged: state gets the loading flag but no ViewModelError.
     * doOnTerminate turns that flag off on both completion and error.
     */
    fun loadMainWifi() {

        // Retries only while the server answers 423 (Locked)
        homeWifiRepositoryImpl.getMainWifi(settingsManager.mac)
                .retryWithDelay(DEFAULT_DELAY, TimeUnit.SECONDS, DEFAULT_ERROR_RETRIES) { it is HttpException && it.code() == ApiErrors.LOCKED }
                .doOnSubscribe { state.onNext(ViewModelLoading(true)) }
                .doOnTerminate { state.onNext(ViewModelLoading(false)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.i("loadMainWifi() - onError($it)")
                        },
                        onNext = { response ->
                            mainWifiEntities = response
                            mainWifi.onNext(response)
                        }
                ).addTo(disposables)
    }

    /**
     * The cached list changes only on completion, so a failed update leaves it as it was. Success
     * and failure are reported through state, not mainWifi.
     */
    fun updateMainWifi(mainWifiEntities: List<MainWifiEntity>) {
        Timber.i("updateMainWifi() - start")
        // applyingChanges, not state's loading flag, brackets this call. Emitted items are only
        // logged, so only completion changes the cache.
        homeWifiRepositoryImpl.changeMainWifi(settingsManager.mac, mainWifiEntities)
                .doOnSubscribe { applyingChanges.onNext(true) }
                .doOnTerminate { applyingChanges.onNext(false) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.i("updateMainWifi() - onError")
                            state.onNext(ViewModelError(R.string.auth_login_generic_error))
                        },
                        onNext = { response ->
                            Timber.i("updateMainWifi() - onNext($response)")
                        },
                        onComplete = {
                            Timber.i("updateMainWifi() - onComplete")
                            this.mainWifiEntities = mainWifiEntities
                            state.onNext(ViewModelUpdated(mainWifiEntities))
                        }).addTo(disposables)
    }

    /**
     * Renamed for the JVM because the mainWifi property's getter already takes the name
     * getMainWifi() with no parameters, and the two signatures would clash.
     */
    @JvmName("getMainWifi_2")
    fun getMainWifi(): List<MainWifiEntity>? = mainWifiEntities

}
