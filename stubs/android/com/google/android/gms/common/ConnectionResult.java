// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
// needs Google Play services, which no machine here has: a plain local stand-in, not a rebuild.
// The failure type of GoogleApiClient.OnConnectionFailedListener; the local client never fails.
package com.google.android.gms.common;

public class ConnectionResult {
}
