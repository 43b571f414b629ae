// Stand-in for Firebase's instance id class. The real Firebase artifacts with this class are not
// served by any registry here, so this small class replaces it. It hands out a random token that
// is generated once and kept in the app's SharedPreferences; no server is contacted.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS_NAME = "com.google.firebase.iid.standin";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * The device token: created at random on first use and then kept on the device. Returns null
     * while the application context is not known yet (FirebaseInitProvider has not started).
     */
    public synchronized String getToken() {
        Context context = FirebaseInitProvider.getApplicationContextOrNull();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
