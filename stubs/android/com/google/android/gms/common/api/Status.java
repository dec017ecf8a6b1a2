// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
// needs Google Play services, which no machine here has: a plain local stand-in, not a rebuild.
// The outcome code of a sign-in (0 success, 12501 cancelled, as in Google's codes).
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_CANCELLED = 12501;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
