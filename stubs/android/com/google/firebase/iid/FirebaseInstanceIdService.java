// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which the registry does not
// serve at a version with this class: the Service base whose onTokenRefresh() runs when it is
// started with the action com.google.firebase.INSTANCE_ID_EVENT (FirebaseInstanceId sends it
// when it makes a new token). Declare the subclass with that action in its intent-filter.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
