// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
// needs Google Play services, which no machine here has: a plain local stand-in, not a rebuild.
// The result of the sign-in screen: a status and, on success, the account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {

    private final GoogleSignInAccount account;
    private final Status status;

    GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }
}
