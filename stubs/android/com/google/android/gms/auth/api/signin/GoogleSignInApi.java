// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
// needs Google Play services, which no machine here has: a plain local stand-in, not a rebuild.
// The sign-in calls: the Intent of the sign-in screen, reading its result, and signing out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    void signOut(GoogleApiClient client);
}
