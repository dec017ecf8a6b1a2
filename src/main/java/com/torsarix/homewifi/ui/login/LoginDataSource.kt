/*
 * Abstracts the email-and-password login call, returning the resulting access token as an
 * Observable stream.
 */
package com.torsarix.homewifi.ui.login

import com.torsarix.totem.sdk.api.oauth.AccessToken

import io.reactivex.Observable

interface LoginDataSource {
  fun login(username: String, password: String): Observable<AccessToken>
}
