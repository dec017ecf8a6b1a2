/*
 * Reads and writes the device's access policy through the repository, keyed by the MAC in
 * settingsManager, and reports each outcome to the view through three PublishSubjects. Each call
 * subscribes on the io scheduler and delivers on the main thread. Each subscription is added to
 * the inherited disposables. Because PublishSubjects do not replay, a view that subscribes after a
 * result has been emitted never sees it, so observers must be attached before getNotificationState
 * or setNotificationState is called.
 */
package com.torsarix.homewifi.ui.network.internet_details

import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.totem.sdk.api.models.AccessPolicy
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers.io
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class InternetDetailsViewModel @Inject constructor(val homeWifiRepository: HomeWifiRepository,
                                                   val settingsManager: SettingsManager)
    : BaseViewModel() {

    /**
     * Each AccessPolicy value that getAccessPolicy emits is translated one-to-one into the
     * matching NOTIFICATIONS_STATE.
     */
    val getNotificationStateEvent = PublishSubject.create<NOTIFICATIONS_STATE>()
    /**
     * Every failure collapses to the single ERROR value; the throwable itself is only logged.
     */
    val getNotificationStateErrorEvent = PublishSubject.create<NOTIFICATIONS_ERROR>()
    /**
     * Emits true only when the repository emits true; a false result and an error both emit false,
     * so the view cannot tell them apart.
     */
    val setNotificationStateEvent = PublishSubject.create<Boolean>()

    fun getNotificationState() {

        Timber.i("getNotificationState()")

        // The MAC is read from settingsManager at call time, so a later change to it affects the
        // next request.
        homeWifiRepository.getAccessPolicy(settingsManager.mac)
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribeBy(onError = {
                                        Timber.i("getAccessPolicy($it) - onError")
                                        getNotificationStateErrorEvent.onNext(NOTIFICATIONS_ERROR.ERROR)
                                        },
                             onComplete = {
                                         Timber.i("getAccessPolicy() - onComplete")
                                         },
                             onNext = {
                                         Timber.i("getAccessPolicy($it) - onNext")
                                         when (it) {
                                             AccessPolicy.ASK_BEFORE -> getNotificationStateEvent.onNext(NOTIFICATIONS_STATE.ASK_BEFORE)
                                             AccessPolicy.ALLOW_AND_NOTIFY -> getNotificationStateEvent.onNext(NOTIFICATIONS_STATE.ALLOW_AND_NOTIFY)
                                             AccessPolicy.ALLOW_AND_IGNORE -> getNotificationStateEvent.onNext(NOTIFICATIONS_STATE.ALLOW_AND_IGNORE)
                                         }
                                       }
                ).addTo(disposables)
    }

    fun setNotificationState(notificationsState: NOTIFICATIONS_STATE) {

        Timber.i("setNotificationState with $notificationsState")

        // The when is used as an expression and must be exhaustive, so adding a
        // NOTIFICATIONS_STATE constant will not compile until it is mapped here.
        val policy: AccessPolicy = when (notificationsState) {
                                        NOTIFICATIONS_STATE.ASK_BEFORE -> AccessPolicy.ASK_BEFORE
                                        NOTIFICATIONS_STATE.ALLOW_AND_IGNORE -> AccessPolicy.ALLOW_AND_IGNORE
                                        NOTIFICATIONS_STATE.ALLOW_AND_NOTIFY -> AccessPolicy.ALLOW_AND_NOTIFY
                                    }
        homeWifiRepository.setAccessPolicy(settingsManager.mac, policy)
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribeBy(onError = {
                                        Timber.i("setAccessPolicy - onError")
                                        setNotificationStateEvent.onNext(false)
                                       },
                             onComplete = {
                                    Timber.i("setAccessPolicy - onComplete")
                                    },
                             onNext = {
                                        Timber.i("setAccessPolicy - onNext($it)")
                                        if (it) {
                                            setNotificationStateEvent.onNext(true)
                                        } else {
                                            setNotificationStateEvent.onNext(false)
                                        }
                                      }
                ).addTo(disposables)
    }

    /**
     * Holds the same three options as the AccessPolicy values handled above; both mappings must be
     * updated together.
     */
    enum class NOTIFICATIONS_STATE {
        ASK_BEFORE,
        ALLOW_AND_IGNORE,
        ALLOW_AND_NOTIFY
    }

    enum class NOTIFICATIONS_ERROR {
        ERROR
    }
}
