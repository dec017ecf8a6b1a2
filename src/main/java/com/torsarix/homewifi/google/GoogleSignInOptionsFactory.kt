/*
 * Builds Google Sign-In options that extend the default sign-in with a request for the account
 * email and an ID token for the given server client ID.
 */
package com.torsarix.homewifi.google

import com.google.android.gms.auth.api.signin.GoogleSignInOptions

object GoogleSignInOptionsFactory {

    fun create(): GoogleSignInOptions =
        GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()
}
