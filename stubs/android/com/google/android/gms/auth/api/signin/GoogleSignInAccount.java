// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
// needs Google Play services, which no machine here has: a plain local stand-in, not a rebuild.
// The signed-in account's ID token (google-id:<email>, the form the Totem server
// stand-in accepts).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
