// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
// needs Google Play services, which no machine here has: a plain local stand-in, not a rebuild.
// The client holding the activity and the sign-in options; there is nothing to connect to, so
// the failure listener given to enableAutoManage is never called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final Object signInOptions;

    private GoogleApiClient(Context context, Object signInOptions) {
        this.context = context;
        this.signInOptions = signInOptions;
    }

    public Context getContext() {
        return context;
    }

    public Object getSignInOptions() {
        return signInOptions;
    }

    public static final class Builder {
        private final Context context;
        private Object signInOptions;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            signInOptions = options;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, signInOptions);
        }
    }
}
