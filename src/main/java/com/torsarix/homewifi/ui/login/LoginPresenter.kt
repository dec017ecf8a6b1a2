/*
 * Drives the login and registration screen: each action subscribes to a HomeWifiRepository call on
 * the io scheduler, handles the result on the Android main thread, and reports back through
 * LoginContract.View with loading toggles, resource error messages or navigation. Registration
 * chains into login: email registration calls performLogin, and Google registration calls
 * performGoogleLogin. Both login paths end in onUserUuidReceived, which registers the Firebase
 * notification token and polls the subscriptions to choose between the claim screen and the main
 * screen. Every subscription is added to the disposables inherited from BasePresenter.
 */
package com.torsarix.homewifi.ui.login

import com.torsarix.homewifi.R
import com.torsarix.homewifi.data.repository.HomeWifiRepository
import com.torsarix.homewifi.util.RegexUtils
import com.torsarix.homewifi.util.SettingsManager
import com.torsarix.homewifi.util.mvp.BasePresenter
import com.torsarix.homewifi.util.rx.retryWithDelay
import com.torsarix.totem.sdk.api.models.GoogleSignUp
import com.torsarix.totem.sdk.api.models.SignUp
import com.torsarix.totem.sdk.api.oauth.Credential
import com.torsarix.totem.sdk.api.oauth.GoogleLogin
import com.torsarix.totem.sdk.utils.exceptions.TotemInvalidArgumentsException
import com.torsarix.totem.sdk.utils.exceptions.TotemInvalidCredentialsException
import com.torsarix.totem.sdk.utils.exceptions.TotemUserAlreadyExistsException
import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import retrofit2.HttpException

import timber.log.Timber

/**
 * Two HomeWifiRepository instances are injected; login and registration use homeWifiRepository,
 * while the token and subscription calls after login use homeWifiRepositoryImpl.
 */
class LoginPresenter @Inject constructor(private val view: LoginContract.View,
                                         private val homeWifiRepository: HomeWifiRepository,
                                         private val settingsManager: SettingsManager,
                                         private val homeWifiRepositoryImpl: HomeWifiRepository

) : BasePresenter(), LoginContract.Presenter {


  /**
   * Each user UUID the login emits goes to onUserUuidReceived without Google sign-out; loading is
   * shown on subscribe and hidden by doOnTerminate on either completion or error.
   */
  override fun performLogin(username: String, password: String) {
    val credential = Credential(email = username, password = password)
    homeWifiRepository.loginWithEmail(credential)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { view.showLoading(true) }
        .doOnTerminate { view.showLoading(false) }
        .subscribeBy(
            onNext = { onUserUuidReceived(it) },
            onError = {
              if (it is TotemInvalidCredentialsException) {
                // Only a wrong email or password gets its own message; every other failure,
                // network errors included, falls back to the generic one.
                view.showError(R.string.auth_login_invalid_credentials)
              } else {
                view.showError(R.string.auth_login_generic_error)
              }
            }
        ).addTo( disposables )
  }

  /**
   * Runs every password check; on success it clears the password error, otherwise it shows all
   * failed checks, so calling it always updates the view as well as returning the result.
   */
  override fun isRegisterPasswordValid(password: String): Boolean {
    val passwordErrors = RegexUtils.checkPasswordErrors(password)

    if( passwordErrors.isEmpty() ) {
      view.hideRegisterPasswordError()
      return true
    } else {
      view.showRegisterPasswordError(passwordErrors)
      return false
    }
  }


  /**
   * Same pipeline as performLogin, but success asks onUserUuidReceived to sign out of Google, and
   * bad credentials are recognised by TotemInvalidArgumentsException rather than
   * TotemInvalidCredentialsException.
   */
  override fun performGoogleLogin(googleToken:String) {
    homeWifiRepository.loginWithGoogle(GoogleLogin(googleToken))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { view.showLoading(true) }
        .doOnTerminate { view.showLoading(false) }
        .subscribeBy(
            onNext = { onUserUuidReceived(it, true) },
            onError = {
              if (it is TotemInvalidArgumentsException) {
                view.showError(R.string.auth_login_invalid_credentials)
              } else {
                view.showError(R.string.auth_login_generic_error)
              }
            }
        ).addTo(disposables)
  }

  /**
   * Loading is hidden in doOnError or in onNext, where a successful registration passes the same
   * email and password to performLogin, which shows loading again on its own subscribe.
   */
  override fun registerWithEmail(name: String, email: String, password: String) {
    homeWifiRepository.registerWithEmail(SignUp(email = email, name = name, password = password))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { view.showLoading(true) }
        .doOnError { view.showLoading(false) }
        .subscribeBy(
            onError = {
              Timber.i("registerWithEmail - onError()")
              if (it is TotemInvalidArgumentsException) {
                // Invalid arguments map to the generic message, invalid credentials to the login
                // error, and an existing account to the duplicate-email message.
                view.showError(R.string.auth_login_generic_error)
              } else if (it is TotemInvalidCredentialsException) {
                view.showError(R.string.auth_login_invalid_credentials)
              } else if (it is TotemUserAlreadyExistsException) {
                view.showError(R.string.auth_login_error_email_already_exist)
              } else {
                view.showError(R.string.auth_login_generic_error)
              }
            },
            onNext = {
              Timber.i("registerWithEmail - onNext($it)")
              view.showLoading(false)
              performLogin(email, password)
            }

        ).addTo(disposables)
  }

  /**
   * No loading indicator is shown here; an already existing account is not reported but goes to
   * performGoogleLogin with the same token, just as success does, so new and returning Google
   * users end up in the same login flow.
   */
  override fun registerWithGoogle(googleToken: String) {
    homeWifiRepository.registerWithGoogle(GoogleSignUp(googleToken = googleToken))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = {
              Timber.i("registerWithGoogle - onError()")
              if (it is TotemInvalidArgumentsException) {
                view.showError(R.string.auth_login_generic_error)
              } else if (it is TotemUserAlreadyExistsException) {
                performGoogleLogin(googleToken)
              } else {
                view.showError(R.string.auth_login_generic_error)
              }
            },
            onNext = {
              Timber.i("registerWithGoogle - onNext($it)")
              performGoogleLogin(googleToken)
            }
        ).addTo( disposables )
  }

  /**
   * googleSignOut is true only on the Google path, so the view logs out of Google once the backend
   * login has succeeded; token registration and subscription polling run independently, and
   * navigation depends only on the polling.
   */
  private fun onUserUuidReceived(userUuid: String, googleSignOut: Boolean = false) {
    if (googleSignOut) {
      view.logoutGoogle()
    }

    // If no Firebase token exists yet, nothing is registered here; the token refresh registers it
    // once it is made.
    val notificationToken = FirebaseInstanceId.getInstance().token

    // retry(3) resubscribes up to three more times, four attempts in all; a final failure is only
    // logged and does not hold up navigation.
    if (notificationToken != null) homeWifiRepositoryImpl.registerNotificationToken(notificationToken)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .retry(3)
        .subscribeBy(
            onError = {
              Timber.e(it, "LoginPresenter - registerNotificationToken - error: $it")
            }
        ).addTo(disposables)

    // Retry every second, up to 20 times, unless the subscriber does not exist yet (404)
    homeWifiRepositoryImpl.getSubscriptions()
        .retryWithDelay(1, TimeUnit.SECONDS, 20) { it !is HttpException || it.code() != HttpURLConnection.HTTP_NOT_FOUND }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onError = {
              if (it is HttpException && it.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                // A 404 arrives here at once, because the predicate above stops retrying on it,
                // and sends the user to the claim screen; other errors arrive after the retries
                // run out and show the generic message.
                view.openClaim()
              } else {
                view.showError(R.string.auth_login_generic_error)
              }
            },
            onNext = {
              val homeWifis = it.home_wifis!!
              if (homeWifis.isNotEmpty()) {
                // Only the first home wifi is stored as the active MAC before the main screen
                // opens; an empty list leads to no navigation.
                settingsManager.mac = homeWifis.first()
                view.openMain()
              }
            }
        ).addTo(disposables)
  }

  /**
   * All three checks run before being combined, with no short-circuit, so every error is shown
   * together; for example, a valid name, bad email and weak password show the email error and the
   * failed password checks, and the call returns false.
   */
  override fun validateRegister(name: String, email: String, password: String): Boolean {
    val isValidName = isRegisterNameValid(name)
    val isValidEmail = isRegisterEmailValid(email)
    val isValidPassword = isRegisterPasswordValid(password)

    view.showRegisterNameError( !isValidName )
    view.showRegisterEmailError( !isValidEmail )

    return (isValidName && isValidEmail && isValidPassword)
  }

  /**
   * Checks a single field and updates only its error flag, unlike validateRegister, which updates
   * all three.
   */
  override fun validateRegisterName(name: String) {
    val isValidName = isRegisterNameValid(name)
    view.showRegisterNameError( !isValidName )
  }

  override fun validateRegisterEmail(email: String) {
    val isValidEmail = isRegisterEmailValid(email)
    view.showRegisterEmailError( !isValidEmail )
  }

  /**
   * Login checks only the email format and, below, that the password is non-empty; the full
   * password rules apply only to registration.
   */
  override fun validateLoginEmail(email: String): Boolean {
    return RegexUtils.isEmailValid(email)
  }

  override fun validateLoginPassword(password: String): Boolean {
    return (password.isNotEmpty())
  }

  /**
   * This check and isRegisterNameValid return a result without touching the view, unlike
   * isRegisterPasswordValid, which also updates the password error.
   */
  override fun isRegisterEmailValid(email: String): Boolean {
    return RegexUtils.isEmailValid(email)
  }

  override fun isRegisterNameValid(name: String): Boolean {
    return RegexUtils.isNameValid(name)
  }
}
