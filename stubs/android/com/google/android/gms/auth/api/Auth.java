// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
// needs Google Play services, which no machine here has: a plain local stand-in, not a rebuild.
// Auth.GOOGLE_SIGN_IN_API and Auth.GoogleSignInApi. The sign-in screen is
// StubGoogleSignInActivity; signing in remembers the e-mail (shown next time), signing out
// forgets it.
package com.google.android.gms.auth.api;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.StubGoogleSignInActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return StubGoogleSignInActivity.intent(client.getContext(), (GoogleSignInOptions) client.getSignInOptions());
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return StubGoogleSignInActivity.result(data);
        }

        @Override
        public void signOut(GoogleApiClient client) {
            StubGoogleSignInActivity.forget(client.getContext());
        }
    };

    private Auth() {
    }
}
