// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which the
// registry does not serve at a version with these members: a received push, holding its data
// payload. Public constructor so a run or a test can deliver a push.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
