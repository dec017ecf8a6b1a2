// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which the
// registry does not serve at a version with these members: the Service base whose
// onMessageReceived(RemoteMessage) gets a push. There is no push transport: a push is delivered
// by calling onMessageReceived(new RemoteMessage(map)) on the service directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
