// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
// needs Google Play services, which no machine here has: a plain local stand-in, not a rebuild.
// Names an API a GoogleApiClient is built with, and the type of its options.
package com.google.android.gms.common.api;

public final class Api<O> {
}
