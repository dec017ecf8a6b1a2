// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which the registry does not
// serve at a version with these members: a push token made on this device (random), kept in
// SharedPreferences and the same until deleteInstanceId(). Making a new token tells the app's
// FirebaseInstanceIdService (onTokenRefresh), as the library does. No server is involved.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        String token;
        synchronized (this) {
            token = prefs().getString(KEY_TOKEN, null);
            if (token != null) return token;
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            prefs().edit().putString(KEY_TOKEN, token).commit();
        }
        Context context = context();
        context.startService(new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH).setPackage(context.getPackageName()));
        return token;
    }

    public synchronized void deleteInstanceId() {
        prefs().edit().remove(KEY_TOKEN).commit();
    }

    // The app passes no Context: the running Application is taken from ActivityThread (each
    // time, so a new Application, as in each Robolectric test, is the one used).
    private static Context context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running Application", e);
        }
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
