/*
 * Runs a device onboarding for the MAC stored in settings. It starts an onboarding, polls its
 * status until it reaches FAILED, COMPLETED or CANCELLED, and then sets the new member's alias. It
 * can also cancel an onboarding that is still running. Outcomes reach the UI through four
 * PublishSubjects, which emit on the main thread because every chain observes there. The
 * onboardingId field is written by doOnboarding and read by cancelOnboarding, so a cancel only has
 * something to act on once a start has produced an id. Every subscription is added to disposables.
 */
package com.torsarix.homewifi.ui.onboarding

import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.ui.base.mvvm.BaseViewModel
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.rx.pollUntilUnfiltered
import com.torsarix.homewifi.util.rx.retryWithDelay
import com.torsarix.totem.sdk.api.models.OnboardingInit
import com.torsarix.totem.sdk.api.models.OnboardingState
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import timber.log.Timber
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OnboardingViewModel @Inject constructor(
        private val repositoryImpl: HomeWifiRepository,
        private val settingsManager: SettingsManager
) : BaseViewModel() {

    /**
     * Stays null until a start call succeeds or a 409 error body is parsed. cancelOnboarding
     * returns false while it is null.
     */
    private var onboardingId: String? = null

    /**
     * Used as the delay, in seconds, for each retryWithDelay in the start, status and alias calls,
     * and also as the pollUntilUnfiltered interval.
     */
    private val DEFAULT_DELAY = 7L
    private val DEFAULT_ERROR_RETRIES = 26

    /**
     * A PublishSubject only delivers to observers subscribed at the moment it emits, so the UI
     * must subscribe before calling doOnboarding or it misses events.
     */
    val onboardingConfigStepsEvent: PublishSubject<OnboardingConfigSteps> = PublishSubject.create<OnboardingConfigSteps>()
    val onboardingErrorEvent: PublishSubject<OnboardingError> = PublishSubject.create<OnboardingError>()
    val onboardingResultEvent: PublishSubject<ResultEvent> = PublishSubject.create<ResultEvent>()
    /**
     * Nothing ever calls onNext on this subject; it only completes. Once a PublishSubject has
     * completed it ignores further events, so a second cancel on the same ViewModel gives no new
     * signal.
     */
    val onboardingCancelEvent: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

    /**
     * On success it stores the returned id and hands it to checkOnboardingStatus with the alias to
     * apply later.
     */
    fun doOnboarding(alias: String) {
        val startOnboardingObservable =
                repositoryImpl.startOnboarding(settingsManager.mac)
                        .retryWithDelay(DEFAULT_DELAY, TimeUnit.SECONDS, DEFAULT_ERROR_RETRIES) {
                            // The predicate is false only for HTTP 409. That is the one error that
                            // onError below treats as an onboarding to resume instead of a
                            // failure.
                            !(it is HttpException && it.code() == HttpURLConnection.HTTP_CONFLICT)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

        startOnboardingObservable
                .subscribeBy(
                        onError = {
                            when(it) {
                                is HttpException -> {
                                    when (it.code()) {
                                        // A 409 response carries the existing onboarding in its error body
                                        HttpURLConnection.HTTP_CONFLICT -> {
                                            try {
                                                val gson = Gson()
                                                // The error body can be read only once. If it is
                                                // null, Gson returns null, and the access to id then
                                                // throws inside the try, which emits
                                                // OnboardingStartError.
                                                val onboardingInit = gson.fromJson(it.response()?.errorBody()?.string(), OnboardingInit::class.java)
                                                // Stored so that cancelOnboarding can reach the
                                                // onboarding that already existed.
                                                onboardingId = onboardingInit.id
                                                checkOnboardingStatus(onboardingInit.id, alias)
                                            } catch (ex: Exception) {
                                                onboardingErrorEvent.onNext(OnboardingStartError())
                                            }
                                        }
                                        else -> {
                                            onboardingErrorEvent.onNext(OnboardingStartError())
                                        }
                                    }
                                }
                                else -> {
                                    onboardingErrorEvent.onNext(OnboardingStartError())
                                }
                            }

                        },
                        onNext = {
                            onboardingId = it.id
                            checkOnboardingStatus(it.id, alias)
                        }
                )
                .addTo(disposables)
    }

    /**
     * Polls the status of the given onboarding. Intermediate states produce one configuring event,
     * and each terminal state produces either the alias change or an error event.
     */
    fun checkOnboardingStatus(onboardingId: String, alias: String) {
        val getStatusObservable =
                repositoryImpl.getOnboardingStatus(deviceId = settingsManager.mac, id = onboardingId)
                        .retryWithDelay(DEFAULT_DELAY, TimeUnit.SECONDS, DEFAULT_ERROR_RETRIES)

        // Local to this call, so each polling run emits OnboardingCheckIsConfiguring at most once.
        // For example, a CONFIGURING poll followed by a CONNECTING poll still gives a single
        // event.
        var isConfiguringAlreadyCalled = false

        getStatusObservable
                .pollUntilUnfiltered(DEFAULT_DELAY) {
                    // These three states are the terminal ones for polling, and onNext below has a
                    // branch for each of them.
                    it.status == OnboardingState.FAILED || it.status == OnboardingState.COMPLETED || it.status == OnboardingState.CANCELLED
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e(it, "OnboardingViewModel - getOnboardingStatus - onError")
                            onboardingErrorEvent.onNext(OnboardingCheckError())
                        },
                        onComplete = {
                            Timber.i("OnboardingViewModel - getOnboardingStatus - onComplete")
                        },
                        onNext = {
                            Timber.i("OnboardingViewModel - getOnboardingStatus - onNext: ${it}")
                            when (it.status) {
                                OnboardingState.CONFIGURING,
                                OnboardingState.CONNECTING -> {
                                    if (!isConfiguringAlreadyCalled) {
                                        isConfiguringAlreadyCalled = true
                                        onboardingConfigStepsEvent.onNext(OnboardingCheckIsConfiguring())
                                    }
                                }
                                OnboardingState.COMPLETED -> {
                                    // The onboardee's deviceId serves as the member id when the
                                    // alias is changed.
                                    changeAlias(it.onboardee!!.deviceId, alias)
                                }
                                OnboardingState.FAILED -> {
                                    // The server's error message may be null and is passed through
                                    // as it is.
                                    onboardingErrorEvent.onNext(OnboardingCheckFailedError(it.error?.message))
                                }
                                OnboardingState.CANCELLED -> {
                                    onboardingErrorEvent.onNext(OnboardingCheckCancelledError())
                                }
                                else -> {}
                            }
                        }
                )
                .addTo(disposables)
    }

    /**
     * Both onError and onNext emit the same ResultEvent. By this point the onboarding has already
     * completed, so the UI finishes whether or not the alias change succeeded after its retries.
     */
    fun changeAlias(deviceId: String, newAlias: String) {
        val changeAliasObservable =
                repositoryImpl.changeMemberAlias(homeWifiId = settingsManager.mac, memberId = deviceId, alias = newAlias)
                        .retryWithDelay(DEFAULT_DELAY, TimeUnit.SECONDS, DEFAULT_ERROR_RETRIES)

        changeAliasObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            onboardingResultEvent.onNext(ResultEvent())
                        },
                        onComplete = {
                            Timber.i("OnboardingViewModel - changeAlias - onComplete")
                        },
                        onNext = {
                            onboardingResultEvent.onNext(ResultEvent())
                        }
                )
                .addTo(disposables)
    }

    /**
     * Returns true when a cancel request was started and false when no onboarding id is known yet.
     * The outcome of the request arrives later as completion of onboardingCancelEvent, whether or
     * not the request succeeds.
     */
    fun cancelOnboarding(): Boolean {
        Timber.i("OnboardingViewModel - cancelOnboarding - start")
        // Copied into a local so that the null check smart-casts; the mutable property itself
        // could not be smart-cast.
        val onboardingId = this.onboardingId
        if (onboardingId != null) {
            val cancelObservable =
                    repositoryImpl.cancelOnboarding(settingsManager.mac, onboardingId)
                            .retryWithDelay(1L, TimeUnit.SECONDS, 20) {
                                !(it is HttpException && it.code() == HttpURLConnection.HTTP_BAD_REQUEST)
                            }


            cancelObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = {
                                Timber.d(it, "OnboardingViewModel - cancelOnboarding - onError")
                                onboardingCancelEvent.onComplete()
                            },
                            onComplete = {
                                Timber.i("OnboardingViewModel - cancelOnboarding - onComplete")
                                onboardingCancelEvent.onComplete()
                            },
                            onNext = {
                                Timber.i("OnboardingViewModel - cancelOnboarding - onNext(" + it + ")")
                            }
                    )
                    .addTo(disposables)

            return true
        }

        return false
    }

    /**
     * Carries no data; its arrival alone tells the UI that the flow has finished.
     */
    class ResultEvent() {

    }

}
