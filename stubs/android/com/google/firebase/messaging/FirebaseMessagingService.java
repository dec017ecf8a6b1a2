// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which the
// registry does not serve at a version with these members: the Service base whose
// onMessageReceived(RemoteMessage) gets a push. A push is delivered by starting the service with
// the action com.google.firebase.MESSAGING_EVENT and the data payload as String extras, e.g.
// `adb shell am startservice -a com.google.firebase.MESSAGING_EVENT -e network_policy ask_before ...`,
// or by calling onMessageReceived(new RemoteMessage(map)) directly. Declare the subclass with that
// action in its intent-filter.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value != null) data.put(key, value.toString());
                }
            }
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
