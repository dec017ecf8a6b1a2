/*
 * Supplies the LoginDataSource login call for injection; its constructor takes a LoginService, so
 * the injector must be able to provide one.
 */
package com.torsarix.homewifi.ui.login

import com.torsarix.totem.sdk.api.oauth.AccessToken
import com.torsarix.totem.sdk.api.services.LoginService

import io.reactivex.Observable

import javax.inject.Inject

class LoginApiSource @Inject constructor(private val loginService: LoginService)
  : LoginDataSource {
  override fun login(username: String, password: String): Observable<AccessToken> {
    return Observable.empty()
  }

}
