/*
 * Defines the two halves of the login screen's presenter and view pairing. The Presenter takes
 * user input for login, registration and single-field checks. The View receives the outcomes as
 * navigation calls, per-field error flags, string-resource error messages and a loading toggle.
 */
package com.torsarix.homewifi.ui.login

import com.torsarix.homewifi.util.RegexUtils

interface LoginContract {

  interface Presenter {
    fun performLogin(username: String, password: String)
    fun performGoogleLogin(googleToken: String)
    fun registerWithEmail(name: String, email: String, password: String)
    fun registerWithGoogle(googleToken: String)

    fun validateRegister(name: String, email: String, password: String): Boolean
    fun isRegisterPasswordValid(password: String): Boolean
    fun validateRegisterName(name: String)
    fun validateRegisterEmail(email: String)
    fun validateLoginEmail(email: String): Boolean
    fun validateLoginPassword(password: String): Boolean
    fun isRegisterEmailValid(email: String): Boolean
    fun isRegisterNameValid(name: String): Boolean
  }

  interface View {
    fun onLoginSuccess()
    fun openClaim()
    fun openMain()

    fun showRegisterNameError(showError: Boolean)
    fun showRegisterEmailError(showError: Boolean)
    /**
     * Receives every failed password check at once, so the view can list each unmet rule;
     * LoginPresenter calls hideRegisterPasswordError instead of sending an empty list.
     */
    fun showRegisterPasswordError(errors: List<RegexUtils.PASSWORD_CHECKS>)
    fun hideRegisterPasswordError()
    fun validateCredentials(areOk: Boolean)

    fun logoutGoogle()
    fun showError(messageRes: Int)

    fun showLoading(isLoading: Boolean)
  }
}
